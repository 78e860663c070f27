package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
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

/** An elevation that glass and other translucent skins drop: same as [unlessFlat]. */
@Composable
fun glassElevation(value: Int): Dp = unlessFlat(value)

@Composable
fun glassElevation(value: Dp): Dp = unlessFlat(value)

/**
 * [base] for a field that can take focus: translucent skins draw it at their field alpha, or at
 * the selected-item alpha while [focused]; unchanged otherwise.
 */
@Composable
fun glassFieldBackground(focused: Boolean, base: Color): Color {
    val skin = LocalSkin.current
    if (!skin.translucentSurfaces) return base
    return base.copy(alpha = base.alpha * if (focused) skin.itemSelectedAlpha else skin.fieldAlpha)
}

/** A field's background: glass on [shape] when enabled, else [color] on [shape]. */
@Composable
fun Modifier.glassFieldBackground(color: Color, shape: Shape): Modifier =
    glassPanel(shape, Modifier.background(color, shape))

/**
 * [base] for a surface (panel or button): translucent skins draw it at their panel tint alpha,
 * or at the selected-item alpha while [focused]; unchanged otherwise.
 */
@Composable
fun GlassSurface(focused: Boolean, base: Color): Color {
    val skin = LocalSkin.current
    if (!skin.translucentSurfaces) return base
    return base.copy(alpha = base.alpha * if (focused) skin.itemSelectedAlpha else skin.panelTintAlpha)
}

/** This style with the given values replaced (the copy of the compiled data class). */
fun GlassStyle.copy(
    highlights: Boolean = this.highlights,
    lens: Float = this.lens,
    saturation: Float = this.saturation,
    tintAlpha: Float = this.tintAlpha,
    brightness: Float = this.brightness,
): GlassStyle = GlassStyle(lens, saturation, tintAlpha, brightness, highlights)

/** This style with its tint opacity set to [opacity]. */
fun GlassStyle.copy(opacity: Float): GlassStyle = copy(tintAlpha = opacity)

/** Same surface rule as [glassPanel]: glass on [shape] when enabled, else [fallback]. */
@Composable
fun Modifier.glassSurface(shape: Shape, fallback: Modifier = Modifier): Modifier = glassPanel(shape, fallback)

/** A selectable glass surface; the selected one gets the glass focus glow. */
@Composable
fun Modifier.glassSurface(shape: Shape, selected: Boolean, fallback: Modifier): Modifier =
    glassPanel(shape, fallback).glassFocusGlow(selected)

@Composable
fun Modifier.glassBackground(shape: Shape, fallback: Modifier = Modifier): Modifier = glassPanel(shape, fallback)

/** A glass background over [color]: the field background rule, in a full rectangle unless [shape] is given. */
@Composable
fun Modifier.glassBackground(color: Color, shape: Shape = RectangleShape): Modifier = glassFieldBackground(color, shape)

/** [color] as a surface tint: the same rule as [surfaceColor]. */
@Composable
fun tintColor(color: Color): Color = surfaceColor(color)

// The same surface rule under the names screens use for backgrounds, fields, fills and lines.
@Composable
fun glassTint(color: Color): Color = tintColor(color)

@Composable
fun backgroundColor(color: Color): Color = surfaceColor(color)

@Composable
fun fieldColor(color: Color): Color = surfaceColor(color)

@Composable
fun glassFieldColor(color: Color): Color = surfaceColor(color)

@Composable
fun glassFill(color: Color): Color = surfaceColor(color)

@Composable
fun glassLineColor(color: Color): Color = surfaceColor(color)

/** An elevation or border width, dropped on translucent skins: same as [unlessFlat]. */
@Composable
fun glassBorder(value: Float): Dp = unlessFlat(value.dp)

@Composable
fun glassBorderWidth(value: Int): Dp = unlessFlat(value)

@Composable
fun glassBorderWidth(value: Dp): Dp = unlessFlat(value)

/**
 * A button surface: glass on [shape] when enabled, tinted with the accent at [tintAlpha] and
 * glowing while [selected]; otherwise [fallback]. The element's skin border is drawn in both cases.
 */
@Composable
fun Modifier.glassButton(
    shape: Shape,
    selected: Boolean,
    fallback: Modifier = Modifier,
    tintAlpha: Float = 0f,
    element: SkinElement? = null,
): Modifier {
    val config = LocalGlassConfig.current
    val tint = if (tintAlpha > 0f) Pal.accent.copy(alpha = tintAlpha) else Color.Unspecified
    val result = if (config.enabled) glass(shape, config.toGlassStyle(), tint = tint).glassFocusGlow(selected) else then(fallback)
    return if (element != null) result.elementBorder(element, shape) else result
}

/** A skin-styled button surface; same as [glassButton] for [elementType]. */
@Composable
fun Modifier.gradientSkinFx(
    shape: Shape,
    selected: Boolean,
    fallback: Modifier = Modifier,
    elementType: SkinElement? = null,
): Modifier = glassButton(shape, selected, fallback, element = elementType)

/** Frosted glass with [style] on [shape], tinted by [tint], glowing while [focused]. */
@Composable
fun Modifier.liquidGlass(
    shape: Shape,
    style: GlassStyle,
    focused: Boolean = false,
    tint: Color = Color.Unspecified,
): Modifier = glass(shape, style, tint = tint).glassFocusGlow(focused)
