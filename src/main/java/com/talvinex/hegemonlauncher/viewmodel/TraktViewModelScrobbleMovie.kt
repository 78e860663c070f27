/*
 * Its resume ignores the incoming result and calls scrobbleMovie with null, 0.0f and null.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelScrobbleMovie(
    private val viewModel: TraktViewModel
) {
    suspend fun resume(result: Object?): Unit {
        viewModel.scrobbleMovie(null, 0.0f, null)
    }
}
