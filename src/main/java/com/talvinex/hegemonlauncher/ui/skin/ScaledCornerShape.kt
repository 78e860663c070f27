/*
 * Wraps a corner-based shape and multiplies its corner radii by a fixed factor when the outline is
 * built. createOutline first asks the base shape for its outline, and only a rounded outline gets
 * rescaled; any other outline is returned unchanged.
 */
package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A scale of 1 keeps the base radii, and 0 gives square corners, because each scaled radius
 * becomes zero.
 */
class ScaledCornerShape(
    private val base: CornerBasedShape,
    private val scale: Float,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val outline = base.createOutline(size, layoutDirection, density)
        if (outline !is Outline.Rounded) return outline
        // Scaled radii are capped at half the shorter side.
        val maxR = minOf(size.width, size.height) / 2f
        // The rectangle bounds are copied unchanged, and only the x and y radius of each corner is
        // rescaled.
        val rr = outline.roundRect
        // For a 100x40 outline with radius 12, scale 2 gives 24, but scale 3 gives 36, which is
        // capped to 20.
        val scaledRR = RoundRect(
            left = rr.left,
            top = rr.top,
            right = rr.right,
            bottom = rr.bottom,
            topLeftCornerRadius = CornerRadius(
                minOf(rr.topLeftCornerRadius.x * scale, maxR),
                minOf(rr.topLeftCornerRadius.y * scale, maxR),
            ),
            topRightCornerRadius = CornerRadius(
                minOf(rr.topRightCornerRadius.x * scale, maxR),
                minOf(rr.topRightCornerRadius.y * scale, maxR),
            ),
            bottomRightCornerRadius = CornerRadius(
                minOf(rr.bottomRightCornerRadius.x * scale, maxR),
                minOf(rr.bottomRightCornerRadius.y * scale, maxR),
            ),
            bottomLeftCornerRadius = CornerRadius(
                minOf(rr.bottomLeftCornerRadius.x * scale, maxR),
                minOf(rr.bottomLeftCornerRadius.y * scale, maxR),
            ),
        )
        return Outline.Rounded(scaledRR)
    }
}
