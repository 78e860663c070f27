package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Measure/position block for a single tile: the child is measured at a rect interpolated from
 * [from] to [to] by [progress], blended toward the first of [rects] by [extraProgress], and
 * placed at that rect's top-left within the full available size.
 */
class BentoTileLayout(
    private val from: BentoRect,
    private val to: BentoRect,
    private val progress: State<Float>,
    private val extraProgress: State<Float>,
    private val rects: Array<BentoRect>,
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        // Clamping at 1.2 lets the rect overshoot `to` by up to 20% of the from-to distance.
        val baseRect = BentoGeometry.interpolate(from, to, progress.value.coerceIn(0f, 1.2f))
        val excess = extraProgress.value
        // The blend toward rects[0] applies only when extraProgress is positive. The array must
        // then be non-empty.
        val rect = if (excess > 0f) {
            BentoGeometry.interpolate(baseRect, rects[0], excess.coerceIn(0f, 1f))
        } else {
            baseRect
        }
        // Flooring at 1 px keeps the fixed constraints valid when the rect collapses or inverts.
        val w = with(scope) { rect.width.roundToPx() }.coerceAtLeast(1)
        val h = with(scope) { rect.height.roundToPx() }.coerceAtLeast(1)
        val p = measurable.measure(Constraints.fixed(w, h))
        val x = with(scope) { rect.left.roundToPx() }
        val y = with(scope) { rect.top.roundToPx() }
        // The layout fills the whole available area so the child can sit at any offset. This needs
        // bounded max constraints.
        return scope.layout(constraints.maxWidth, constraints.maxHeight) {
            p.placeRelative(x, y)
        }
    }
}
