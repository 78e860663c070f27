/*
 * Measures the single child at exactly the size sizeProvider returns, ignoring incoming
 * constraints, then caps only the reported width at the parent's maximum.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize

/**
 * Measures its single child at exactly [sizeProvider]() and reports a width capped at the
 * incoming max width.
 */
class FixedSizeLayout(
    val sizeProvider: () -> IntSize,
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        measureScope: MeasureScope,
        measurable: Measurable,
        incoming: Constraints,
    ): MeasureResult {
        val size = sizeProvider()
        val placeable = measurable.measure(Constraints.fixed(size.width, size.height))
        // E.g. 800x450 under maxWidth 600 reports 600x450, while the 800-wide child still sits at
        // 0,0 and extends past the right edge; height is never capped.
        val width = size.width.coerceAtMost(incoming.maxWidth)
        val height = size.height
        return measureScope.layout(width, height) {
            placeable.place(0, 0)
        }
    }
}
