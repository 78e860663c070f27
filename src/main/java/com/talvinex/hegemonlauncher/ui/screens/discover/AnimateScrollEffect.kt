package com.talvinex.hegemonlauncher.ui.screens.discover

import w.Y0_2
import y.I1_2

/** Effect that animates the scroll position towards the top */
class AnimateScrollEffect(private val scrollState: Y0_2) {
    suspend fun run() {
        // The delta is zero minus a.k(), e.g. a.k() of 120 gives -120.
        I1_2.i(scrollState, 0 - scrollState.a.k())
    }
}
