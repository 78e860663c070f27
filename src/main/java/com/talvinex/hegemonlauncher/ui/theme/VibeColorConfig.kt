package com.talvinex.hegemonlauncher.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush

/**
 * Vibe color configuration
 */
@Immutable
data class VibeColorConfig(
    val primary: androidx.compose.ui.graphics.Color,
    val secondary: androidx.compose.ui.graphics.Color,
    val background: androidx.compose.ui.graphics.Color,
    val surface: androidx.compose.ui.graphics.Color,
    val gradient: Brush,
    val intensity: Float
)
