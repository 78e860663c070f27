package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.applyBorder

/**
 * Card styled by the active skin.
 *
 * An element-authored fill replaces [color]; the content color then follows
 * that fill unless the element also authors a text color. When the skin
 * authors a custom shadow, the glass border modifier is applied and the
 * card is drawn without elevation.
 */
@Composable
fun SkinCard(
    modifier: Modifier,
    shape: Shape = MaterialTheme.shapes.medium,
    color: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(color),
    elevation: Dp = 1.dp,
    content: @Composable () -> Unit,
) {
    val skin = LocalSkin.current
    val element = SkinElement.CARD
    val style = skin.getElementStyle(element)
    val effectiveShape = scaled(shape, style.radiusScale)
    val customShadow = skin.customShadow
    // An element fill beats the caller's color.
    val cColor = style.fill ?: color
    val root = if (customShadow) modifier.applyBorder(skin, element, effectiveShape) else modifier
    // The order is element text color, then contrast with the element fill, then the caller's
    // contentColor. The default contentColor was derived from color, not the fill, so it would not
    // match an overridden background.
    val textColor = style.textColor
        ?: if (style.fill != null) contentColorFor(cColor) else contentColor
    // Elevation is 0 under a custom shadow, so only the skin's border treatment shows.
    Card(
        modifier = root,
        shape = effectiveShape,
        backgroundColor = cColor,
        contentColor = textColor,
        border = if (style.hasBorder) BorderStroke(
            style.borderWidthDp.dp,
            style.borderColor ?: Color.Unspecified,
        ) else null,
        elevation = if (customShadow) 0.dp else elevation,
        content = content,
    )
}
