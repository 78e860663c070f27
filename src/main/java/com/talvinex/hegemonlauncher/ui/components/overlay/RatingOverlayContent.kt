package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.Composable

import com.talvinex.hegemonlauncher.rating.RatingTarget

/**
 * Forwards target unchanged to RatingOverlay; with no target nothing is shown.
 */
@Composable
fun RatingOverlayContent(target: RatingTarget?, title: String, ratingButtonId: String) {
    if (target != null) RatingOverlay(target = target, title = title, sourceButtonFocusId = ratingButtonId)
}
