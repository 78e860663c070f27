/*
 * Its resume ignores the incoming result and calls pushEpisodesToSimkl with 0, 0, null and false.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelPushEpisodesToSimkl(
    private val viewModel: TraktViewModel
) {
    suspend fun resume(result: Object?): Unit {
        viewModel.pushEpisodesToSimkl(0, 0, null, false)
    }
}
