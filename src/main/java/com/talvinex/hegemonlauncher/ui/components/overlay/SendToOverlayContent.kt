/*
 * Composable wrapper that forwards the movie, button and element ids unchanged to sendToOverlay.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.Composable

@Composable
fun SendToOverlayContent(
    movieId: String,
    sendToButtonId: String,
    elementId: String,
) = sendToOverlay(
    movieId = movieId,
    sendToButtonId = sendToButtonId,
    elementId = elementId,
)
