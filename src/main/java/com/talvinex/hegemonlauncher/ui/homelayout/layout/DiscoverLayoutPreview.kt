/*
 * Draws a miniature of a Discover layout: a background, a top bar with an accent segment, then a
 * card area shaped by discoverPresentation. Every branch lays cards left to right from the area's
 * left edge and adds one only while it fits whole inside the area, so the card count follows from
 * card width. All values are canvas fractions that drawRoundedBlock turns into pixels.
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

// Static Discover miniature for the layout picker; each DiscoverPresentation gets its own row.
@Composable
fun DiscoverLayoutPreview(layout: ResolvedLayout, modifier: Modifier) {
    val background = Pal.background
    val surface = Pal.surface
    val tone = Pal.content.copy(alpha = 0.22f)
    val card = Pal.content.copy(alpha = 0.30f)
    val accent = Pal.accent
    Canvas(
        modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f),
    ) {
        val pad = 0.04f
        drawRect(background)
        // The accent segment must be drawn after the full-width bar so that it covers the bar's
        // left end.
        drawBlock(pad, 0.07f, 1 - 2 * pad, 0.045f, surface)
        drawBlock(pad, 0.07f, 0.13f, 0.045f, accent)
        // The area runs from 0.16 to 0.92 of the height. The translucent card colour fills cards,
        // and the tone colour draws heroes and text lines.
        drawPresentation(layout.discoverPresentation, pad, 0.16f, 1 - 2 * pad, 0.76f, card, tone)
    }
}

private fun DrawScope.drawPresentation(
    presentation: DiscoverPresentation,
    x: Float,
    y: Float,
    w: Float,
    h: Float,
    fill: Color,
    highlight: Color,
) {
    when (presentation) {
        // NORMAL = flat row of portrait cards, no hero.
        DiscoverPresentation.NORMAL -> {
            // With h = 0.76, cards are 0.608 tall and 0.228 wide, and steps of 0.24 from 0.04 fit
            // three before the limit at 0.96.
            val cardH = 0.8f * h
            val cardW = 0.375f * cardH
            var cx = x
            while (cx + cardW <= x + w) {
                drawBlock(cx, y + h - cardH, cardW, cardH, fill)
                cx += cardW + 0.012f
            }
        }
        // LARGE: full-height portrait hero, then smaller cards.
        DiscoverPresentation.LARGE -> {
            val heroW = h * 0.375f
            drawBlock(x, y, heroW, h, highlight)
            val cardH = 0.7f * h
            val cardW = 0.375f * cardH
            var cx = x + heroW + 0.012f
            while (cx + cardW <= x + w) {
                drawRoundedBlock(cx, y + h - cardH, cardW, cardH, fill, corner = 0.012f)
                cx += cardW + 0.012f
            }
        }
        // HYBRID: inline hero as tall as the cards that follow it.
        DiscoverPresentation.HYBRID -> {
            val cardH = 0.8f * h
            // 16/9 × 0.5625 equals 1, so heroW equals cardH as a fraction. On a 16:9 canvas that
            // gives a 16:9 landscape hero as tall as the cards.
            val heroW = 16f * cardH / 9f * 0.5625f * 1f
            val rowY = y + h - cardH
            drawBlock(x, rowY, heroW, cardH, highlight)
            val cardW = 0.375f * cardH
            var cx = x + heroW + 0.012f
            while (cx + cardW <= x + w) {
                drawRoundedBlock(cx, rowY, cardW, cardH, fill, corner = 0.012f)
                cx += cardW + 0.012f
            }
        }
        // INFO_CARD: wide cards with text lines on the left and art on the right.
        DiscoverPresentation.INFO_CARD -> {
            val cardH = 0.7f * h
            // 0.9 × 16/9 = 1.6 gives landscape cards. At 0.4788 wide only one fits, since a second
            // would end near 1.01.
            val cardW = 0.9f * cardH
            val rowY = y + h - cardH
            var cx = x
            while (cx + cardW <= x + w) {
                drawBlock(cx, rowY, cardW, cardH, fill)
                val textX = cx + 0.012f
                val lineW = cardW * 0.4f
                // The title line sits at 12% of card height and is 8% tall; the two thinner lines
                // sit at 30% and 42%. All three end before the art, which starts at 62% of card
                // width and reaches the right edge.
                drawRoundedBlock(textX, 0.12f * cardH + rowY, lineW, cardH * 0.08f, highlight, corner = 0.003f)
                val lineH = cardH * 0.05f
                drawRoundedBlock(textX, 0.3f * cardH + rowY, lineW, lineH, highlight, corner = 0.003f)
                drawRoundedBlock(textX, 0.42f * cardH + rowY, cardW * 0.35f, lineH, highlight, corner = 0.003f)
                // Art on the right.
                drawRoundedBlock(0.62f * cardW + cx, rowY, cardW * 0.38f, cardH, highlight, corner = 0.008f)
                cx += cardW + 0.012f
            }
        }
    }
}

/**
 * Plain blocks always use a fixed 0.012 corner.
 */
private fun DrawScope.drawBlock(x: Float, y: Float, w: Float, h: Float, color: Color) =
    drawRoundedBlock(x, y, w, h, color, corner = 0.012f)

// Coordinates and sizes are fractions of the canvas; the corner is a fraction of its width.
private fun DrawScope.drawRoundedBlock(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    fill: Color,
    corner: Float,
) {
    drawRoundRect(
        color = fill,
        topLeft = Offset(x * size.width, y * size.height),
        size = Size(width * size.width, height * size.height),
        cornerRadius = CornerRadius(corner * size.width, corner * size.width),
    )
}
