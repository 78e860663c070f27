/*
 * Draws one colour sample for the skin factory screens.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** A colour sample: [color] (unsigned ARGB) filling [shape], with a thin outline. */
@Composable
fun ColorSwatch(color: Long, modifier: Modifier, shape: Shape) {
    // The fill and the outline use the same shape, so the outline follows its corners. The border
    // is applied after the background, so it is drawn over the fill.
    Box(modifier.background(Color(color), shape).border(1.dp, Pal.borderColor(0.6f), shape))
}
