package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.graphics.Color

/** Where watch progress is shown (spotlight or cards, never both) and its optional colors. */
data class ProgressStyle(
    val showInSpotlight: Boolean,
    val showOnCards: Boolean,
    val spotlightColor: Color?,
    val cardColor: Color?,
)
