/*
 * Defers loading in-progress movies until invoke runs, which passes apiLimit to the progress
 * manager.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelLoadMoviesInProgress(
    private val viewModel: TraktViewModel,
    private val forceRefresh: Boolean,
    private val apiLimit: Int,
    private val persistEpisodeDetails: Boolean
) {
    suspend fun invoke(): Unit {
        viewModel.progressManager.loadMoviesInProgress(apiLimit)
    }
}
