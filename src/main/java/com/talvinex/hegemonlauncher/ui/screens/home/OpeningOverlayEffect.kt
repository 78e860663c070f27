/*
 * Unless on the spotlight side, picks target 1 when the detail overlay is open over the spotlight
 * backdrop and 0 otherwise, then runs both opening animations.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import kotlinx.coroutines.coroutineScope

class OpeningOverlayEffect(
    private val spotlightSide: Boolean,
    private val detailOverlayOpen: Boolean,
    private val spotlightBackdrop: Boolean,
) {
    suspend fun run() {
        if (spotlightSide) return
        val opening = detailOverlayOpen && spotlightBackdrop
        val `target` = if (opening) 1f else 0f
        // Returns only after both launched animations finish.
        coroutineScope { OpeningScopeLauncher(`target`, opening).run(this) }
    }
}
