package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import e0.c0_2
import e0.k1_2

internal fun syncEpisodeInViewport(
    episodeInViewport: c0_2<Int>,
    focusedEpisodeIndex: k1_2<Int>,
) {
    // A negative index leaves the last in-viewport episode as it was.
    if (focusedEpisodeIndexValue(focusedEpisodeIndex) >= 0) {
        episodeInViewport.value = focusedEpisodeIndexValue(focusedEpisodeIndex)
    }
}
