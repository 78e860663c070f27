package com.talvinex.hegemonlauncher.ui.homelayout.layout

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** A rectangle of the preview canvas, as fractions of its width and height. */
internal data class Area(val x: Float, val y: Float, val width: Float, val height: Float) {
    val left: Float get() = x
}

/** Extra preview colours the Material scheme has no slot for; [highlight] marks the active element. */
class ExpressiveColors(val highlight: Color)

val LocalExpressiveColors = staticCompositionLocalOf { ExpressiveColors(Pal.highlight) }

/** [drawScaledRect] on this draw scope. */
internal fun DrawScope.drawScaledRect(fx: Float, fy: Float, fw: Float, fh: Float, color: Color, cornerFrac: Float) =
    drawScaledRect(this, fx, fy, fw, fh, color, cornerFrac)

internal fun DrawScope.drawCitadelRect(fx: Float, fy: Float, fw: Float, fh: Float, color: Color, cornerFrac: Float) =
    drawScaledRect(this, fx, fy, fw, fh, color, cornerFrac)

internal fun DrawScope.drawDiscoverRect(fx: Float, fy: Float, fw: Float, fh: Float, color: Color, cornerFrac: Float) =
    drawScaledRect(this, fx, fy, fw, fh, color, cornerFrac)

/** The Citadel's tab pills along the top, its own (fourth) pill highlighted. */
internal fun DrawScope.drawCitadelPills(highlight: Color, accent: Color) {
    for (i in 0..4) drawScaledRect(0.30f + i * 0.08f, 0.025f, 0.06f, 0.035f, if (i == 3) highlight else accent, 0.006f)
}

/** A shelf title and one row of six tiles filling the rest of the given area. */
internal fun DrawScope.drawCitadelContent(x: Float, y: Float, w: Float, h: Float, tile: Color, title: Color) {
    drawScaledRect(x, y, 0.16f, 0.03f, title, 0.004f)
    drawCellGrid(false, this, Area(x, y, w, h), title, 6, (w - 5 * 0.01f) / 6, 0.01f, tile, y + 0.05f, h - 0.05f)
}

/** A row title and one row of cards; larger presentations show fewer, wider cards. */
internal fun DrawScope.drawDiscoverContent(
    presentation: DiscoverPresentation, x: Float, y: Float, w: Float, h: Float, card: Color, title: Color,
) {
    val cols = when (presentation) {
        DiscoverPresentation.NORMAL -> 7
        DiscoverPresentation.LARGE -> 5
        DiscoverPresentation.HYBRID -> 6
        DiscoverPresentation.INFO_CARD -> 3
    }
    drawScaledRect(x, y, 0.16f, 0.03f, title, 0.004f)
    drawCellGrid(false, this, Area(x, y, w, h), title, cols, (w - (cols - 1) * 0.01f) / cols, 0.01f, card, y + 0.05f, h - 0.05f)
}
