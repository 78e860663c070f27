/*
 * Renders sendToOverlay, passing its three identifiers through unchanged with no added state.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.Composable

@Composable
fun SendToOverlayHost(movieId: String, sendToButtonId: String, elementId: String) {
    sendToOverlay(movieId = movieId, sendToButtonId = sendToButtonId, elementId = elementId)
}
