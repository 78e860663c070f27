/*
 * Supplies the Discover screen's view model, built around the repository given to the factory.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.repository.MovieRepository

/** Builds the Discover view model around the screen's [MovieRepository]. */
internal class DiscoverViewModelFactory(
    private val movieRepository: MovieRepository
) : ViewModelProvider.Factory {
    /**
     * create ignores modelClass and always builds a DiscoverViewModel, so this cast goes
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DiscoverViewModel(movieRepository) as T
    }
}
