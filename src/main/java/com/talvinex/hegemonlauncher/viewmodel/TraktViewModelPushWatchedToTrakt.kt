/*
 * Its resume ignores the incoming result and calls pushWatchedToTrakt with 0 and false.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelPushWatchedToTrakt(
    private val viewModel: TraktViewModel
) {
    suspend fun resume(result: Object?): Unit {
        viewModel.pushWatchedToTrakt(0, false)
    }
}
