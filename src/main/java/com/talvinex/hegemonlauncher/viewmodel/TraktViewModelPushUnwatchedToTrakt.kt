/*
 * Its resume ignores the incoming result and calls pushUnwatchedToTrakt with 0 and false.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelPushUnwatchedToTrakt(
    private val viewModel: TraktViewModel
) {
    suspend fun resume(result: Object?): Unit {
        viewModel.pushUnwatchedToTrakt(0, false)
    }
}
