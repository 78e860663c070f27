package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import e0.c0_2
import e0.k1_2

internal fun syncSeasonInViewport(
    seasonInViewport: c0_2<Int>,
    focusedSeasonIndex: k1_2<Int>,
) {
    // A negative index leaves the last in-viewport season as it was.
    if (focusedSeasonIndexValue(focusedSeasonIndex) >= 0) {
        seasonInViewport.value = focusedSeasonIndexValue(focusedSeasonIndex)
    }
}
