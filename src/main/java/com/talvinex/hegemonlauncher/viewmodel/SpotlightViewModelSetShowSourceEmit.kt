/*
 * Wraps the show flag with 17 in an OverlayStateMapper and passes it to c.
 */
package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayStateMapper

suspend fun g_2.emitShowSource(show: Boolean) {
    c(OverlayStateMapper(17, show))
}
