/*
 * Its resume ignores the incoming result and calls scrobbleEpisodeById with null, 0.0f and null.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelScrobbleEpisode3(
    private val viewModel: TraktViewModel
) {
    suspend fun resume(result: Object?): Unit {
        viewModel.scrobbleEpisodeById(null, 0.0f, null)
    }
}
