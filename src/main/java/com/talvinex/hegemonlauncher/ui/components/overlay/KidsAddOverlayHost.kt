/*
 * Renders KidsAddOverlay for one title, passing both identifiers through unchanged.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.Composable

@Composable
fun KidsAddOverlayHost(movieId: String, kidsButtonId: String) {
    KidsAddOverlay(movieId = movieId, kidsButtonId = kidsButtonId)
}
