/*
 * Its resume ignores the incoming result and calls the view model's onTraktBecameAvailable.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelOnTraktBecameAvailable(
    private val viewModel: TraktViewModel
) {
    suspend fun resume(result: Object?): Unit {
        viewModel.onTraktBecameAvailable()
    }
}
