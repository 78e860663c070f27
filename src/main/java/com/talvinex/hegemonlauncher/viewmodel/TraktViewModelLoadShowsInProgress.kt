/*
 * Defers loading in-progress shows until invoke, which hands apiLimit to the progress manager.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelLoadShowsInProgress(
    private val viewModel: TraktViewModel,
    private val apiLimit: Int
) {
    suspend fun invoke(): Unit {
        viewModel.progressManager.loadShowsInProgress(apiLimit)
    }
}
