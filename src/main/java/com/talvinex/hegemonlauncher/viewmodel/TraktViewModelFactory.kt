/*
 * Provides TraktViewModel to ViewModelProvider with the application context, a TraktService and a
 * MovieRepository. Unless they are passed in, the service and repository are built once with this
 * factory from the application context, so every view model it creates reuses them.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.TraktService

/** Builds [TraktViewModel]; the activity holds one factory so every screen shares the same instance. */
class TraktViewModelFactory(
    private val context: Context,
    private val traktService: TraktService = TraktService(context.applicationContext),
    private val movieRepository: MovieRepository = MovieRepository(context.applicationContext)
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts TraktViewModel or any supertype of it, such as ViewModel; any
        // other requested class throws.
        if (!modelClass.isAssignableFrom(TraktViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
        // The unchecked cast holds because of the check above.
        return TraktViewModel(context.applicationContext, traktService, movieRepository) as T
    }
}
