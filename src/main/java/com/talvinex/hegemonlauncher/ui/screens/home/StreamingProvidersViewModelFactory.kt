/*
 * Creates StreamingProvidersViewModel instances for a ViewModelProvider, passing along the
 * Context, MovieService and StreamingAvailabilityService that the factory was built with.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.StreamingAvailabilityService
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel

/**
 * Silences the warning raised by casting the built view model to the generic T.
 */
@Suppress("UNCHECKED_CAST")
class StreamingProvidersViewModelFactory(
    private val context: Context,
    private val movieService: MovieService,
    private val streamingService: StreamingAvailabilityService
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Neither modelClass nor extras is read, so each call returns a new
        // StreamingProvidersViewModel, whatever type was requested.
        return StreamingProvidersViewModel(context, movieService, streamingService) as T
    }
}
