/*
 * Copies the focused season index into seasonInViewport only when it is zero or more, so a
 * negative index such as -1 keeps whatever value was there before.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun syncSeasonInViewport(
    seasonInViewport: MutableState<Int>,
    focusedSeasonIndex: State<Int>,
) {
    if (focusedSeasonIndexValue(focusedSeasonIndex) >= 0) {
        seasonInViewport.value = focusedSeasonIndexValue(focusedSeasonIndex)
    }
}

/** The focused season index held by the state. */
private fun focusedSeasonIndexValue(focusedSeasonIndex: State<Int>): Int = focusedSeasonIndex.value
