/*
 * Composable entry point that passes the movie and kids button ids straight to KidsAddOverlay.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.Composable

@Composable
fun KidsAddOverlayContent(
    movieId: String,
    kidsButtonId: String,
) = KidsAddOverlay(movieId = movieId, kidsButtonId = kidsButtonId)
