/*
 * Linearly blends two rectangles, moving each of left, top, width and height from its start value
 * toward its end value.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

internal object BentoGeometry {
    /**
     * Progress is not clamped: for example, left 10 to 30 gives 20 at progress 0.5.
     */
    fun interpolate(from: BentoRect, to: BentoRect, progress: Float): BentoRect = BentoRect(
        from.left + (to.left - from.left) * progress,
        from.top + (to.top - from.top) * progress,
        from.width + (to.width - from.width) * progress,
        from.height + (to.height - from.height) * progress,
    )
}
