/*
 * Measures every child with the incoming constraints and places them in one horizontal run. The
 * layout is as wide as the maximum allowed width and as tall as the tallest child. The run starts
 * at x 0 when the first child is exactly viewportWidth wide. Otherwise it starts where a
 * viewportWidth-wide window would sit, centred in the available width.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

internal class ViewportMeasurePolicy(
    private val viewportWidth: Int,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val placeables: List<Placeable> = measurables.map { measurable ->
            measurable.measure(constraints)
        }

        // maxOf throws on an empty list, so at least one child is required.
        val maxChildHeight: Int = placeables.maxOf { placeable -> placeable.height }
        val finalLayoutWidth: Int = constraints.maxWidth
        val finalLayoutHeight: Int = maxChildHeight

        return layout(finalLayoutWidth, finalLayoutHeight) {
            val width: Int = viewportWidth
            val childActualWidth: Int = placeables.firstOrNull()?.width ?: 0

            // Start at the left edge when the first child fills the viewport, otherwise center the viewport.
            val calculatedStartX: Int = if (childActualWidth == width) 0 else (constraints.maxWidth - width) / 2

            // Place the children side by side from the computed start.
            val calculatedStartY: Int = 0
            // Example: maxWidth 1000 and viewportWidth 600 with a first child 400 wide gives a
            // start of 200. The start goes negative when viewportWidth exceeds maxWidth.
            var runningX: Int = calculatedStartX
            placeables.forEach { placeable ->
                placeable.placeRelative(runningX, calculatedStartY)
                runningX += placeable.width
            }
        }
    }
}
