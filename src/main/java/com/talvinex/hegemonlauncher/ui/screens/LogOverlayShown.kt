/*
 * Writes a debug log entry with the overlay's visibility flag.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.util.AppLogger

fun logOverlayShown(showOverlay: Boolean) {
    AppLogger.d(OVERLAY_TAG, "Overlay shown: showOverlay=$showOverlay")
}
