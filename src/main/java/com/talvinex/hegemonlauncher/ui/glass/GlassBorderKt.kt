/*
 * Shadows the foundation border modifier with one that reads LocalGlassConfig during composition,
 * so callers importing this border get no outline while glass is enabled and the glass panel
 * supplies the edge instead.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.foundation.border as foundationBorder
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// The border is only drawn when glass rendering is off.
@Composable
fun Modifier.border(width: Dp, color: Color, shape: RoundedCornerShape): Modifier =
    when {
        !LocalGlassConfig.current.enabled -> this.foundationBorder(width, color, shape)
        else -> this
    }
