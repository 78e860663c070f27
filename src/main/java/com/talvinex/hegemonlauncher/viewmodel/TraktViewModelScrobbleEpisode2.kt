/*
 * Its resume ignores the incoming result and calls scrobbleEpisodeByIds with null, zero and 0.0f
 * arguments.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelScrobbleEpisode2(
    private val viewModel: TraktViewModel
) {
    suspend fun resume(result: Object?): Unit {
        viewModel.scrobbleEpisodeByIds(null, 0, 0, 0.0f, null)
    }
}
