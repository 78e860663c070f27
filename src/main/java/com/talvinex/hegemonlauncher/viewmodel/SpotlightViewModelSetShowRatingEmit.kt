/*
 * Wraps the show flag with 16 in an OverlayStateMapper and passes it to c.
 */
package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayStateMapper

suspend fun g_2.emitShowRating(show: Boolean) {
    c(OverlayStateMapper(16, show))
}
