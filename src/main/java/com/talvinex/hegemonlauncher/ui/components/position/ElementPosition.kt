/*
 * Captures one element's geometry from a single layout pass: its window, root and parent
 * positions, its size and bounds in pixels, the same values converted to dp, and the density, font
 * scale and creation time. `fromCoordinates` reads everything from one LayoutCoordinates and one
 * Density, so all fields describe the same pass. Positions are cut to whole pixels before the dp
 * conversion, so the dp positions come from truncated values. The bounds keep their fractional
 * pixels.
 */
package com.talvinex.hegemonlauncher.ui.components.position

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

// ==========================================
// ElementPosition Data Class
// ==========================================

/**
 * Represents the measured position and size of an UI element.
 *
 * Dp positions and sizes are packed as two floats in one Long
 * (x or width in the high 32 bits, y or height in the low 32 bits).
 */
data class ElementPosition(
    val elementId: String,

    val positionInWindow: IntOffset,
    val positionInRoot: IntOffset,
    val positionInParent: IntOffset,

    val size: IntSize,

    val boundsInWindow: Rect,
    val boundsInRoot: Rect,
    val boundsInParent: Rect,

    val positionInWindowDp: Long,
    val positionInRootDp: Long,
    val positionInParentDp: Long,
    val sizeDp: Long,

    val boundsInWindowDp: DpRect,
    val boundsInRootDp: DpRect,
    val boundsInParentDp: DpRect,

    val density: Float,
    val fontScale: Float,

    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * An element sitting exactly at the window origin (0,0) counts as invalid even when its size
     * is positive. Both dimensions must be above zero.
     */
    val isValid: Boolean
        get() = positionInWindow != IntOffset.Zero && size.width > 0 && size.height > 0

    /**
     * Integer division rounds odd sizes down: x 10 with width 5 gives a center x of 12.
     */
    val centerInWindow: IntOffset
        get() = IntOffset(
            x = positionInWindow.x + size.width / 2,
            y = positionInWindow.y + size.height / 2
        )

    /**
     * Prints only the id, window position, size and validity; the other fields are left out.
     */
    override fun toString(): String =
        "ElementPosition(id=$elementId, posWindow=$positionInWindow, size=$size, valid=$isValid)"

    companion object {
        fun fromCoordinates(
            elementId: String,
            coordinates: LayoutCoordinates,
            density: Density
        ): ElementPosition {
            // Maps the element's local origin (its top-left corner) into window space. Truncation
            // turns 12.7 into 12, and -0.5 into 0, because toInt truncates toward zero.
            val positionInWindow = coordinates.localToWindow(Offset.Zero).truncateToIntOffset()
            val positionInRoot = coordinates.localToRoot(Offset.Zero).truncateToIntOffset()
            val positionInParent = coordinates.positionInParent().truncateToIntOffset()
            // Size is already in whole pixels and needs no rounding.
            val size = coordinates.size
            // Unlike the positions above, the three bounds keep their fractional float edges.
            val boundsInWindow = coordinates.boundsInWindow()
            val boundsInRoot = coordinates.boundsInRoot()
            val boundsInParent = coordinates.boundsInParent()
            return ElementPosition(
                elementId = elementId,

                positionInWindow = positionInWindow,
                positionInRoot = positionInRoot,
                positionInParent = positionInParent,
                size = size,

                boundsInWindow = boundsInWindow,
                boundsInRoot = boundsInRoot,
                boundsInParent = boundsInParent,

                positionInWindowDp = with(density) {
                    // Converts the truncated pixel coordinates with this density, then packs them.
                    // At density 2, x 300 and y 41 become 150 and 20.5.
                    packFloats(positionInWindow.x.toDp().value, positionInWindow.y.toDp().value)
                },
                positionInRootDp = with(density) {
                    packFloats(positionInRoot.x.toDp().value, positionInRoot.y.toDp().value)
                },
                positionInParentDp = with(density) {
                    packFloats(positionInParent.x.toDp().value, positionInParent.y.toDp().value)
                },
                sizeDp = with(density) {
                    // Width goes into the high 32 bits and height into the low 32, matching the x
                    // and y order of the positions.
                    packFloats(
                        x = size.width.toDp().value,
                        y = size.height.toDp().value
                    )
                },

                boundsInWindowDp = with(density) { dpRect(boundsInWindow) },
                boundsInRootDp = with(density) { dpRect(boundsInRoot) },
                boundsInParentDp = with(density) { dpRect(boundsInParent) },

                density = density.density,
                fontScale = density.fontScale
            )
        }

        // Drops the fractional part of each coordinate
        private fun Offset.truncateToIntOffset(): IntOffset = IntOffset(x.toInt(), y.toInt())

        /**
         * Raw bits keep the exact float pattern, so unpacking with intBitsToFloat restores the
         * same value.
         */
        private fun packFloats(x: Float, y: Float): Long {
            val xBits = java.lang.Float.floatToRawIntBits(x).toLong()
            val yBits = java.lang.Float.floatToRawIntBits(y).toLong()
            // The mask is needed because toLong sign-extends. A y of -1.0f has its sign bit set,
            // and without the mask the upper 32 bits would become all ones and wipe out x.
            return (xBits shl 32) or (yBits and 0xFFFFFFFFL)
        }

        /**
         * Each edge is converted on its own by dividing by the density, so at density 2 a pixel
         * rect of (10, 20, 110, 220) becomes (5, 10, 55, 110) dp.
         */
        private fun Density.dpRect(rect: Rect): DpRect {
            return DpRect(
                left = rect.left.toDp(),
                top = rect.top.toDp(),
                right = rect.right.toDp(),
                bottom = rect.bottom.toDp()
            )
        }
    }
}
