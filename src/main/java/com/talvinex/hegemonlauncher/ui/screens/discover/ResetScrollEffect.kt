package com.talvinex.hegemonlauncher.ui.screens.discover

import w.Y0_2

/** Effect that samples the current scroll state values */
class ResetScrollEffect(private val scrollState: Y0_2) {
    /**
     * The four results are read and discarded; nothing is assigned.
     */
    suspend fun run() {
        scrollState.i()
        scrollState.h()
        scrollState.c()
        scrollState.b()
    }
}
