/*
 * Its resume ignores the incoming result and calls setShowWatched with 0 and false.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelOnMarkedAsWatched(
    private val viewModel: TraktViewModel
) {
    suspend fun resume(result: Object?): Unit {
        viewModel.setShowWatched(0, false)
    }
}
