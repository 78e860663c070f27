/*
 * Copies the focused episode index into episodeInViewport only when it is zero or more, so a
 * negative index such as -1 keeps whatever value was there before.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun syncEpisodeInViewport(
    episodeInViewport: MutableState<Int>,
    focusedEpisodeIndex: State<Int>,
) {
    if (focusedEpisodeIndexValue(focusedEpisodeIndex) >= 0) {
        episodeInViewport.value = focusedEpisodeIndexValue(focusedEpisodeIndex)
    }
}

/** The focused episode index held by the state. */
private fun focusedEpisodeIndexValue(focusedEpisodeIndex: State<Int>): Int = focusedEpisodeIndex.value
