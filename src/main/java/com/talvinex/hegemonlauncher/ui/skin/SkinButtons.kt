package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.talvinex.hegemonlauncher.ui.glass.applyBorder

/**
 * Button styled by the active skin.
 *
 * Element-specific shape/colors/border from the button element style take
 * precedence over the caller's [shape]/[colors]. When the skin authors a
 * custom shadow, the glass border modifier is applied and the caller's
 * [elevation] is dropped.
 */
@Composable
fun SkinButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    elevation: ButtonElevation?,
    shape: Shape = MaterialTheme.shapes.small,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    val skin = LocalSkin.current
    val element = SkinElement.BUTTON
    val style = skin.getElementStyle(element)
    // The scaled shape is shared by the border modifier and the Button so their corners match.
    val effectiveShape = scaled(shape, style.radiusScale)
    val customShadow = skin.customShadow
    // With a custom shadow the skin draws its own border treatment on the modifier.
    val finalModifier = if (customShadow) modifier.applyBorder(skin, element, effectiveShape) else modifier
    // Elevation is dropped under a custom shadow so the Material shadow is not drawn alongside the
    // skin's treatment.
    Button(
        onClick = onClick,
        modifier = finalModifier,
        enabled = enabled,
        elevation = if (customShadow) null else elevation,
        shape = effectiveShape,
        border = if (style.hasBorder) BorderStroke(
            style.borderWidthDp.dp,
            style.borderColor ?: Color.Unspecified,
        ) else null,
        colors = if (style.fill == null && style.textColor == null) {
            // No element color overrides, so the caller's colors are used as given.
            colors
        } else {
            // The caller's colors are handed to the wrapper along with the element's fill and text
            // color, either of which may be null.
            OverriddenButtonColors(colors, style.fill, style.textColor)
        },
        contentPadding = contentPadding,
        content = content,
    )
}


/**
 * Variant of [SkinButton] that takes the caller's [border] and never applies
 * an elevation. An element-authored border replaces [border].
 */
@Composable
fun SkinBrushButton(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.small,
    border: BorderStroke?,
    colors: ButtonColors,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    val skin = LocalSkin.current
    val element = SkinElement.BUTTON
    val style = skin.getElementStyle(element)
    val effectiveShape = scaled(shape, style.radiusScale)
    // Same border treatment as SkinButton, keyed on customShadow.
    val finalModifier = if (skin.customShadow) modifier.applyBorder(skin, element, effectiveShape) else modifier
    // Elevation is always null here, whether or not a custom shadow is authored; the caller's
    // border is used unless the element authors one.
    Button(
        onClick = onClick,
        modifier = finalModifier,
        enabled = enabled,
        elevation = null,
        shape = effectiveShape,
        border = if (style.hasBorder) BorderStroke(
            style.borderWidthDp.dp,
            style.borderColor ?: Color.Unspecified,
        ) else border,
        colors = if (style.fill == null && style.textColor == null) {
            colors
        } else {
            OverriddenButtonColors(colors, style.fill, style.textColor)
        },
        contentPadding = contentPadding,
        content = content,
    )
}

/**
 * [SkinBrushButton] for Material 3 colours, as the edit-row dialog's pickers and the Discover filter panel give them:
 * the same container and content colours, enabled and disabled.
 */
@Composable
fun SkinButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    border: BorderStroke? = null,
    colors: androidx.compose.material3.ButtonColors,
    content: @Composable RowScope.() -> Unit,
) = SkinBrushButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    border = border,
    colors = ButtonDefaults.buttonColors(
        colors.containerColor, colors.contentColor, colors.disabledContainerColor, colors.disabledContentColor,
    ),
    content = content,
)
