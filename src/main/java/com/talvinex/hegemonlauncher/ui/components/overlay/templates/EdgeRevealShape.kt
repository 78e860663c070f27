package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape

/**
 * Interpolates from [from] (or the full size when [from] is null) at progress 0.0 toward
 * (0, 0, width, height) at progress 1.0, while the corner radius goes from [cornerPx] to 0.
 */
internal class EdgeRevealShape(
    private val progress: Float,
    private val cornerPx: Float,
    private val from: Rect?,
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val shape = from ?: Rect(0f, 0f, size.width, size.height)
        // When from is null, the start and end rects are equal, so only the corners animate.
        val l = lerpFloat(shape.left, 0f, progress)
        val t = lerpFloat(shape.top, 0f, progress)
        // At progress 1 the outline covers the full size whatever from was.
        val r = lerpFloat(shape.right, size.width, progress)
        val b = lerpFloat(shape.bottom, size.height, progress)
        // Corner radius lerps independently: start at cornerPx, end at 0
        val cr = lerpFloat(cornerPx, 0f, progress)
        // The same radius is used on both axes of every corner
        return Outline.Rounded(
            RoundRect(l, t, r, b, CornerRadius(cr, cr))
        )
    }
}

/**
 * Example: lerpFloat(10f, 0f, 0.25f) = 7.5f. A fraction outside 0..1 extrapolates.
 */
private fun lerpFloat(start: Float, stop: Float, fraction: Float): Float = (stop - start) * fraction + start
