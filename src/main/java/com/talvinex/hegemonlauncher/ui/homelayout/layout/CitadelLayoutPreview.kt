/*
 * Draws a miniature of a Citadel layout: a background, a top navigation strip, then a body chosen
 * by citadelMode. Every position and size is a canvas fraction that drawRoundedBlock turns into
 * pixels, so the drawing scales with the canvas. CINEMA stacks a wide panel over a thumbnail
 * strip, SIDE sets two panels side by side, and any other mode shows a single strip near the top.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

// Static Citadel miniature for the layout picker, drawn in 16:9.
@Composable
fun CitadelLayoutPreview(layout: ResolvedLayout, modifier: Modifier) {
    val background = Pal.background
    val surface = Pal.surface
    val tone = Pal.content.copy(alpha = 0.22f)
    val border = Pal.content.copy(alpha = 0.30f)
    val accent = Pal.accent
    Canvas(
        modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f),
    ) {
        drawRect(background)
        drawCinemaBackdrop(accent, tone)
        when (layout.citadelMode) {
            CitadelMode.CINEMA -> {
                drawRoundedBlock(0.04f, 0.16f, 0.92f, 0.44f, surface, corner = 0.008f)
                drawThumbnailStrip(0.04f, 0.64f, 0.92f, 0.28f, accent, border)
            }
            CitadelMode.SIDE -> {
                drawRoundedBlock(0.04f, 0.16f, 0.56f, 0.76f, surface, corner = 0.008f)
                // The left panel spans 0.04 to 0.60 and the right one 0.62 to 0.96, leaving a 0.02
                // gap and equal 0.04 margins.
                drawRoundedBlock(0.62f, 0.16f, 0.34f, 0.76f, border, corner = 0.008f)
            }
            else -> drawThumbnailStrip(0.04f, 0.16f, 0.92f, 0.3f, accent, border)
        }
    }
}

// Top navigation strip: a wide block followed by four tabs, the first one highlighted.
private fun DrawScope.drawCinemaBackdrop(accent: Color, tone: Color) {
    drawRoundedBlock(0.04f, 0.07f, 0.13f, 0.045f, tone, corner = 0.008f)
    // Tabs start at 0.19, 0.28, 0.37 and 0.46 of the width, the first one 0.02 after the wide
    // block ends at 0.17.
    repeat(4) { i ->
        drawRoundedBlock(
            i * 0.09f + 0.19f, 0.07f,
            0.075f, 0.045f,
            if (i == 0) accent else tone, corner = 0.008f,
        )
    }
}

// Portrait hero at the left edge, then smaller cards bottom-aligned as long as they fit.
private fun DrawScope.drawThumbnailStrip(x: Float, y: Float, w: Float, h: Float, accent: Color, tone: Color) {
    // Widths are fractions of canvas width and heights of canvas height. On a 16:9 canvas, 0.375
    // gives 0.375 × 16/9 ≈ 0.67 width per unit height, a 2:3 portrait.
    val third = h * 0.375f
    drawRoundedBlock(x, y, third, h, tone, corner = 0.012f)
    val cardH = 0.75f * h
    val cardW = 0.375f * cardH
    var sx = x + third + 0.012f
    // Only whole cards are drawn. In CINEMA (h = 0.28), cards are 0.07875 wide, start at 0.157 and
    // step by 0.09075, and eight fit before 0.96.
    while (sx + cardW <= x + w) {
        drawRoundedBlock(sx, y + h - cardH, cardW, cardH, accent, corner = 0.012f)
        sx += cardW + 0.012f
    }
}

// Coordinates and sizes are fractions of the canvas; the corner is a fraction of its width.
private fun DrawScope.drawRoundedBlock(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    fill: Color,
    corner: Float,
) {
    // Both radii scale with width, so corners stay circular.
    drawRoundRect(
        color = fill,
        topLeft = Offset(x * size.width, y * size.height),
        size = Size(width * size.width, height * size.height),
        cornerRadius = CornerRadius(corner * size.width, corner * size.width),
    )
}
