/*
 * Wraps the show flag with 15 in an OverlayStateMapper and passes it to c.
 */
package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayStateMapper

suspend fun g_2.emitShowPlot(show: Boolean) {
    c(OverlayStateMapper(15, show))
}
