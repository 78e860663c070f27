package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.glassButton
import com.talvinex.hegemonlauncher.ui.glass.glassPanel

/** Factory item: a glass surface over a solid [color] fill in the given shape. */
@Composable
fun Modifier.factoryItem(shape: Shape, focused: Boolean, color: Color): Modifier =
    glassButton(shape, focused, Modifier.background(color, shape))

/** Factory panel: a glass panel over a solid [color] fill. */
@Composable
fun Modifier.factoryPanel(
    shape: Shape = RectangleShape,
    color: Color = FactoryColors.panel,
): Modifier = glassPanel(shape, Modifier.background(color, shape))

/** Factory row: a plain fill when selected with the accent color, otherwise a [factoryItem]. */
@Composable
fun Modifier.factoryRow(
    shape: Shape,
    selected: Boolean,
    colorRow: Color,
    colorDef: Color,
    focused: Boolean = false,
): Modifier {
    // Only a selected row whose colorRow is the accent gets a plain fill with no glass surface,
    // and focused is ignored there. Any other selected row falls through to factoryItem with
    // colorDef, so colorRow is not drawn.
    if (selected && colorRow == FactoryColors.accent) return background(colorRow, shape)
    return factoryItem(shape, focused, colorDef)
}

/** Factory frame: a [fill] in the row shape, outlined in [accent] when focused, otherwise in [border]. */
fun Modifier.factoryFocusFrame(fill: Color, focused: Boolean, accent: Color, border: Color): Modifier =
    background(fill, FactoryColors.rowShape).border(2.dp, if (focused) accent else border, FactoryColors.rowShape)

/** Factory item: a [fill] in the row shape, ringed in [ring] when focused, otherwise outlined in [outline]. */
fun Modifier.factoryItem(fill: Color, focused: Boolean, ring: Color, outline: Color, selected: Boolean = false): Modifier =
    background(fill, FactoryColors.rowShape)
        .border(if (focused || selected) 2.dp else 1.dp, if (focused) ring else outline, FactoryColors.rowShape)
