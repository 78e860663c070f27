/*
 * Its resume ignores the incoming result and calls setMovieWatched with 0 and false.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelOnMarkedAsUnwatched(
    private val viewModel: TraktViewModel
) {
    suspend fun resume(result: Object?): Unit {
        viewModel.setMovieWatched(0, false)
    }
}
