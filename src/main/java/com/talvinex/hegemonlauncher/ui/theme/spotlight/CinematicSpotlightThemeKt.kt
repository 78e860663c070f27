package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Dp

/**
 * A column that drops children, by their Int layout id in [CinematicSpotlightTheme.dropOrder] order, until the
 * rest fit the available height. Children measured with zero height are left out.
 */
@Composable
internal fun FitColumn(modifier: Modifier, spacing: Dp, content: @Composable () -> Unit) {
    val measurePolicy = remember(spacing) {
        MeasurePolicy { measurables, constraints ->
            val spacingPx = spacing.roundToPx()
            // Unbounded height gives each child its full natural height, so overflow is known
            // before anything is dropped.
            val childConstraints = constraints.copy(minWidth = 0, minHeight = 0, maxHeight = Int.MAX_VALUE)
            val placeables = measurables.map { (it.layoutId as? Int ?: -1) to it.measure(childConstraints) }
                .filter { it.second.height > 0 }
                .toMutableList()
            // Heights 20, 30 and 40 with 4 px spacing give 98.
            fun totalHeight(): Int =
                placeables.sumOf { it.second.height } + spacingPx * (placeables.size - 1).coerceAtLeast(0)
            // Drop children by id in drop order until the rest fit.
            if (constraints.hasBoundedHeight) {
                // Each id removes every child carrying it, and children without an Int id count as
                // -1. If the rest still overflow after all drops, the height is clamped below and
                // the last children are placed past it.
                for (drop in CinematicSpotlightTheme.dropOrder) {
                    if (totalHeight() <= constraints.maxHeight) break
                    placeables.removeAll { it.first == drop }
                }
            }
            val width = if (constraints.hasFixedWidth) constraints.maxWidth else placeables.maxOfOrNull { it.second.width } ?: 0
            val height = totalHeight().coerceAtMost(constraints.maxHeight)
            layout(width, height) {
                var y = 0
                placeables.forEach { (_, p) -> p.placeRelative(0, y); y += p.height + spacingPx }
            }
        }
    }
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}
