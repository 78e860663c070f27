package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.GlassStyle
import com.talvinex.hegemonlauncher.ui.glass.glass
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

@Composable
internal fun DockBackground(color: Color, modifier: Modifier) {
    Box(
        modifier = modifier
            .background(color, Shp.dock)
            .border(Bw.standard, Pal.borderColor(0.6f), Shp.dock),
    )
}

/**
 * Builds the dock panel modifier. A given padding goes outside the panel and drops the inner
 * vertical padding to 0 dp; otherwise the inner padding is 16 dp by 12 dp.
 */
@Composable
internal fun dockModifier(
    config: SimpleDockConfig,
    padding: Dp? = null,
    clipToShape: Boolean = true,
): Modifier {
    val shape = config.shape
    val borderW = config.borderWidth.dp
    val isGlass = LocalSkin.current.isGlass
    // Content gets inner padding only when the panel shows a background or a border.
    val useInnerPadding = resolveStyle(config.background, isGlass) != 0 || config.border != 0
    // Order matters: outer padding comes before the background, clip and border, and inner padding
    // comes last so content sits inside them.
    return Modifier
        .then(if (padding != null) Modifier.padding(padding) else Modifier)
        .simplePanelBackground(
            style = config.background,
            tint = config.backgroundColor.takeIf { it != 0 }
                ?.let { Color(SimpleDockConfig.colorFromPalette(it, Pal.tone.value.toLong()).toULong()) },
            shape = shape,
        )
        .then(if (clipToShape) Modifier.clip(shape) else Modifier)
        .then(
            if (borderW > 0.dp) Modifier.border(
                borderW,
                Color(SimpleDockConfig.colorFromPalette(config.borderColor, Pal.onSurface.value.toLong()).toULong()),
                shape,
            ) else Modifier,
        )
        .then(
            if (useInnerPadding) Modifier.padding(
                horizontal = 16.dp,
                vertical = if (padding == null) 12.dp else 0.dp,
            ) else Modifier,
        )
}

/** Clips this modifier to [config]'s shape. */
@Composable
internal fun Modifier.clipToShape(config: SimpleDockConfig): Modifier =
    clip(config.shape)

/**
 * Resolves [style], turning the skin-dependent style 4 into glass (3) when
 * [isGlass] is set and into no background (0) otherwise.
 */
internal fun resolveStyle(style: Int, isGlass: Boolean): Int =
    if (style == 4) {
        // Example: style 4 becomes 3 on a glass skin and 0 on any other skin.
        if (isGlass) 3 else 0
    } else {
        // Other values pass through unchanged, including out-of-range ones, which draw no
        // background.
        style
    }

/**
 * Applies the panel background described by [style]: 1 is a solid fill,
 * 2 a translucent fill, 3 liquid glass; anything else leaves the modifier unchanged.
 *
 * [tint] is an optional color. When non-null it overrides the default palette
 * color for the fill and glass tint.
 */
@Composable
internal fun Modifier.simplePanelBackground(
    style: Int,
    tint: Color?,
    shape: Shape,
): Modifier {
    val skin = LocalSkin.current
    // Style 4 is resolved here too, so callers may pass the raw config value.
    return when (resolveStyle(style, skin.isGlass)) {
        1 -> background(tint ?: Pal.tone, shape)
        // The tint's own alpha is replaced by 0.55, not multiplied.
        2 -> background(
            (tint ?: Pal.tone).copy(alpha = 0.55f),
            shape,
        )
        3 -> {
            // A non-glass skin falls back to a default GlassStyle.
            val glassStyle = if (skin.isGlass) {
                skin.glassStyle.copy(tintAlpha = skin.panelTintAlpha)
            } else {
                GlassStyle()
            }
            glass(
                shape = shape,
                style = glassStyle,
                tint = tint ?: Pal.onSurface,
            )
        }
        else -> this
    }
}

/** The style with [tintAlpha]; saturation and brightness are kept. */
private fun GlassStyle.copy(tintAlpha: Float): GlassStyle = GlassStyle.`copy$default`(this, 0f, tintAlpha, 0f, 20)
