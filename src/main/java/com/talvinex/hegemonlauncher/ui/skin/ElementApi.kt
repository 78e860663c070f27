package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.applyBorder

/** Draws the [element]'s border on [shape] when the skin sets one. */
@Composable
fun Modifier.elementBorder(element: SkinElement, shape: Shape): Modifier {
    // Reads the style again, so calling this directly works the same as calling it through
    // elementBackground.
    val style = LocalSkin.current.getElementStyle(element)
    if (!style.hasBorder) return this
    // A border with no color set gets Color.Unspecified rather than a skin default.
    return border(style.borderWidthDp.dp, style.borderColor ?: Color.Unspecified, shape)
}

/**
 * Skin-aware background for any [element]: scales [shape] by the element's radius scale, paints
 * the element's fill and border. Glass skins additionally apply [applyBorder].
 */
@Composable
fun Modifier.elementBackground(element: SkinElement, shape: Shape): Modifier {
    val skin = LocalSkin.current
    val style = skin.getElementStyle(element)
    // The glass border, fill and element border all use this one scaled shape, so their corners
    // match.
    val scaled = scaled(shape, style.radiusScale)
    var result = this
    // Order is glass border, then fill, then element border. Non-glass skins skip the first step.
    if (skin.isGlass) {
        result = result.applyBorder(skin, element, scaled)
    }
    // With no explicit fill, no background is added.
    style.fill?.let { result = result.background(it, scaled) }
    return result.elementBorder(element, scaled)
}

/**
 * Color for solid UI drawing tied to [element]: the element's fill when set, else [fallback].
 */
@Composable
fun elementColor(element: SkinElement, fallback: Color): Color =
    LocalSkin.current.getElementStyle(element).fill ?: fallback

/**
 * Radius scale applies only to corner-based shapes; other shapes, or a scale of 1, pass
 * through untouched.
 */
fun scaled(shape: Shape, radiusScale: Float): Shape =
    if (radiusScale != 1f && shape is CornerBasedShape) ScaledCornerShape(shape, radiusScale) else shape

/**
 * Text color for action buttons: the button element's text color when the skin sets one, else
 * the palette default. Non-primary buttons dim the skin's color to 0.75 of its alpha.
 */
@Composable
fun buttonColor(primary: Boolean): Color {
    val text = LocalSkin.current.getElementStyle(SkinElement.BUTTON).textColor
        ?: return if (primary) Pal.buttonPrimaryText else Pal.buttonSecondaryText
    // Only the skin's color is dimmed, e.g. alpha 0.8 becomes 0.6. Palette fallbacks are returned
    // as they are.
    return if (primary) text else text.copy(alpha = text.alpha * 0.75f)
}

/** [shape] with its corners scaled by [radiusScale]; same as [scaled]. */
fun resolveShape(shape: Shape, radiusScale: Float): Shape = scaled(shape, radiusScale)

/** The skin's background, fill and border for [element] on [shape]; same as [elementBackground]. */
@Composable
fun Modifier.skinElement(element: SkinElement, shape: Shape): Modifier = elementBackground(element, shape)

/**
 * For callers that draw the shape themselves: the same radius scaling that elementBackground
 * applies.
 */
@Composable
fun elementShape(element: SkinElement, base: Shape): Shape =
    scaled(base, LocalSkin.current.getElementStyle(element).radiusScale)
