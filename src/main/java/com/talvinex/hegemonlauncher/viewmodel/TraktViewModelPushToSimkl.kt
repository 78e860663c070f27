/*
 * Its resume ignores the incoming result and calls pushToSimkl with 0 and null.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelPushToSimkl(
    private val viewModel: TraktViewModel
) {
    suspend fun resume(result: Object?): Unit {
        viewModel.pushToSimkl(0, null)
    }
}
