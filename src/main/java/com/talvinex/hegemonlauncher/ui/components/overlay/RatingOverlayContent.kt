package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.Composable

import com.talvinex.hegemonlauncher.rating.RatingTarget

/**
 * Forwards target, including null, unchanged to RatingOverlay.
 */
@Composable
fun RatingOverlayContent(target: RatingTarget?, title: String, ratingButtonId: String) =
    RatingOverlay(target = target, title = title, ratingButtonId = ratingButtonId)
