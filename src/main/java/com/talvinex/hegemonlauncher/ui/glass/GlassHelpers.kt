package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.elementBorder

/**
 * A panel surface: frosted glass on [shape] when glass rendering is on, otherwise the caller's
 * [fallback] (its own background/border). The element's skin border is drawn in both cases.
 */
@Composable
fun Modifier.glassPanel(
    shape: Shape,
    fallback: Modifier = Modifier,
    contrast: GlassContrast? = null,
    element: SkinElement? = null,
): Modifier {
    val config = LocalGlassConfig.current
    var result = if (contrast != null) glassContrast(contrast) else this
    result = if (config.enabled) result.glass(shape, config.toGlassStyle()) else result.then(fallback)
    return if (element != null) result.elementBorder(element, shape) else result
}

/** [color] thinned to the skin's panel tint alpha on glass skins; unchanged otherwise. */
@Composable
fun glassColor(color: Color): Color {
    val skin = LocalSkin.current
    return if (skin.isGlass) color.copy(alpha = color.alpha * skin.panelTintAlpha) else color
}

/** [color] for a surface: translucent skins draw it at their panel tint alpha. */
@Composable
fun surfaceColor(color: Color): Color {
    val skin = LocalSkin.current
    return if (skin.translucentSurfaces) color.copy(alpha = color.alpha * skin.panelTintAlpha) else color
}

/** [value] (an elevation or border width) unless the skin draws translucent surfaces, then 0. */
@Composable
fun unlessFlat(value: Dp = 2.dp): Dp = if (LocalSkin.current.translucentSurfaces) 0.dp else value

@Composable
fun unlessFlat(value: Int): Dp = unlessFlat(value.dp)

/** Same surface rule as [glassPanel]: glass on [shape] when enabled, else [fallback]. */
@Composable
fun Modifier.glassSurface(shape: Shape, fallback: Modifier = Modifier): Modifier = glassPanel(shape, fallback)

/** A selectable glass surface; the selected one gets the glass focus glow. */
@Composable
fun Modifier.glassSurface(shape: Shape, selected: Boolean, fallback: Modifier): Modifier =
    glassPanel(shape, fallback).glassFocusGlow(selected)

@Composable
fun Modifier.glassBackground(shape: Shape, fallback: Modifier = Modifier): Modifier = glassPanel(shape, fallback)

/** Frosted glass with [style] on [shape], tinted by [tint], glowing while [focused]. */
@Composable
fun Modifier.liquidGlass(
    shape: Shape,
    style: GlassStyle,
    focused: Boolean = false,
    tint: Color = Color.Unspecified,
): Modifier = glass(shape, style, tint = tint).glassFocusGlow(focused)
