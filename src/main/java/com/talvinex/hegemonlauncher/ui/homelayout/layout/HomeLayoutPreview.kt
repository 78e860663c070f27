package com.talvinex.hegemonlauncher.ui.homelayout.layout

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoKind
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoPacker
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

// ---------------------------------------------------------------------------
// Composable — thin wrapper that fixes the aspect ratio and draws
// ---------------------------------------------------------------------------

/**
 * Draws a schematic 16:9 representation of the resolved layout.
 * Fills the parent width at a fixed 16:9 aspect ratio.
 *
 * Discover and Citadel screens and bento layouts use their own previews.
 */
@Composable
public fun LayoutPreview(
    layout: ResolvedLayout,
    modifier: Modifier = Modifier,
    /**
     * Passed to the bento preview when the layout is in bento mode, to mark
     * this section. Ignored for non-bento layouts and the Discover/Citadel
     * previews.
     */
    highlightSection: BentoKind? = null,
) {
    if (layout.screen == LayoutScreen.DISCOVER) {
        DiscoverLayoutPreview(layout, modifier)
        return
    }
    if (layout.screen == LayoutScreen.CITADEL) {
        CitadelLayoutPreview(layout, modifier)
        return
    }
    if (layout.homeMode == HomeMode.BENTO) {
        renderBentoPreview(layout, modifier, highlightSection)
        return
    }
    // Resolve skin-derived colors in @Composable scope before the draw lambda
    val bgColor = Pal.BG
    val panelColor = Pal.PANEL
    val accentDim = Pal.ACCENT.copy(alpha = 0.22f)
    val accentLine = Pal.ACCENT.copy(alpha = 0.30f)
    val borderColor = Pal.border

    // Fixed 16:9 aspect ratio
    val aspectModifier = modifier
        .fillMaxWidth()
        .aspectRatio(16f / 9f)

    val onDraw: (DrawScope) -> Unit = remember(layout, bgColor, panelColor, accentDim, accentLine, borderColor) {
        LayoutPreviewCanvas(layout, bgColor, panelColor, accentDim, accentLine, borderColor)
    }
    Canvas(
        modifier = aspectModifier,
        onDraw = onDraw,
    )
}

/** Bento variant of [LayoutPreview]: draws the packed bento grid of [layout]. */
@Composable
internal fun renderBentoPreview(
    layout: ResolvedLayout,
    modifier: Modifier,
    highlightSection: BentoKind?,
) {
    val bgColor = Pal.BG
    val panelColor = Pal.PANEL
    val borderColor = Pal.border
    val accentLine = Pal.ACCENT.copy(alpha = 0.30f)
    val packed = BentoPacker.pack(layout.bento)

    val aspectModifier = modifier
        .fillMaxWidth()
        .aspectRatio(16f / 9f)

    val onDraw: (DrawScope) -> Unit =
        remember(bgColor, borderColor, accentLine, packed, highlightSection, panelColor) {
            BentoPreviewCanvas(bgColor, borderColor, accentLine, packed, highlightSection, panelColor)
        }
    Canvas(
        modifier = aspectModifier,
        onDraw = onDraw,
    )
}

internal fun drawCellGrid(
    showHeader: Boolean,
    d: DrawScope,
    outer: Area,
    fill: Color,
    cols: Int,
    colFrac: Float,
    gapFrac: Float,
    box: Color,
    top: Float,
    rowFraction: Float,
) {
    // Header bar above the grid
    if (showHeader) drawScaledRect(d, outer.left, top, 0.08f, 0.012f, fill, cornerFrac = 0.003f)
    val gridTop = if (showHeader) top + 0.02f else top
    // Cell grid
    val gridHeight = rowFraction - (gridTop - top)
    for (col in 0 until cols) {
        val x = col * (colFrac + gapFrac) + outer.left
        drawScaledRect(d, x, gridTop, colFrac, gridHeight, box, cornerFrac = 0.012f)
    }
}

/** Draws a rounded rectangle whose origin, size and corner radius are given as fractions of [d]'s size. */
internal fun drawScaledRect(
    d: DrawScope,
    fx: Float, fy: Float, fw: Float, fh: Float,
    color: Color,
    cornerFrac: Float,
) {
    d.drawRoundRect(
        color = color,
        topLeft = Offset(fx * d.size.width, fy * d.size.height),
        size = Size(fw * d.size.width, fh * d.size.height),
        cornerRadius = CornerRadius(cornerFrac * d.size.width, cornerFrac * d.size.width),
    )
}
