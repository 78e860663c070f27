package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** A rounded shape with this radius in dp; non-positive radii fall back to the plain rectangle. */
fun Float.toDpShape(): Shape = if (this <= 0f) RectangleShape else RoundedCornerShape(this.dp)

/** Text color of a list row: primary while [focused], secondary otherwise. */
fun focusTextColor(focused: Boolean): Color = if (focused) Pal.textPrimary else Pal.textSecondary
fun focusLabelColor(focused: Boolean): Color = focusTextColor(focused)

/** [color] drawn as a skin surface: same as [com.talvinex.hegemonlauncher.ui.glass.surfaceColor]. */
@Composable
fun skinColor(color: Color): Color = surfaceColor(color)
