/*
 * Measures a box layout whose children stack on top of each other. Children without the
 * matchParentSize flag are measured first, and the box grows to the largest of them but never
 * drops below the incoming minimums. Flagged children are then measured to that final size.
 * Placement is handed to MultiModeLambda in mode 0, which positions each placeable by the policy's
 * alignment.
 */
package app.dispatch

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.internal.Ref

/**
 * As a data class, two policies with equal alignment and flag compare equal.
 */
data class BoxMeasurePolicy(
    val alignment: Alignment,
    val propagateMinConstraints: Boolean
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        if (measurables.isEmpty()) {
            // With no children the box takes exactly the minimum size it is given, for example 0x0
            // under loose constraints.
            return layout(constraints.minWidth, constraints.minHeight) {}
        }
        // Unless min constraints are propagated, children may be smaller than the box's minimum.
        // For example, min 200x100 becomes min 0x0 for children, while the max values stay.
        val childConstraints = if (propagateMinConstraints) constraints else constraints.copy(minWidth = 0, minHeight = 0)

        if (measurables.size == 1) {
            val measurable = measurables[0]
            val boxChildData = measurable.parentData as? BoxChildDataNode
            val placeable: Placeable
            val width: Int
            val height: Int

            if (boxChildData == null || !boxChildData.matchParentSize) {
                placeable = measurable.measure(childConstraints)
                width = maxOf(constraints.minWidth, placeable.width)
                height = maxOf(constraints.minHeight, placeable.height)
            } else {
                // A lone matchParentSize child has no sibling to take a size from, so it is forced
                // to exactly the incoming minimum size.
                width = constraints.minWidth
                height = constraints.minHeight
                placeable = measurable.measure(Constraints.fixed(constraints.minWidth, constraints.minHeight))
            }
            return layout(width, height) {
                placeInBox(placeable, measurable, this@measure.layoutDirection, width, height, alignment)
            }
        }

        val placeables = arrayOfNulls<Placeable>(measurables.size)
        // IntRef holders let the mode 0 placement code in MultiModeLambda read the final width and
        // height.
        var width = Ref.IntRef().apply { element = constraints.minWidth }
        var height = Ref.IntRef().apply { element = constraints.minHeight }
        var hasMatchParentSizeChildren = false

        for (i in measurables.indices) {
            val measurable = measurables[i]
            val boxChildData = measurable.parentData as? BoxChildDataNode
            if (boxChildData == null || !boxChildData.matchParentSize) {
                val placeable = measurable.measure(childConstraints)
                placeables[i] = placeable
                width.element = maxOf(width.element, placeable.width)
                height.element = maxOf(height.element, placeable.height)
            } else {
                hasMatchParentSizeChildren = true
            }
        }

        if (hasMatchParentSizeChildren) {
            // If a dimension is unbounded, the second pass falls back to a min of 0 so the
            // constraints stay valid. For example, children of 100x50 and 80x120 with zero
            // minimums give a 100x120 box, and matching children get exactly 100x120.
            val widthMax = if (width.element != Constraints.Infinity) width.element else 0
            val heightMax = if (height.element != Constraints.Infinity) height.element else 0
            val fixedConstraints = Constraints(minWidth = widthMax, maxWidth = width.element, minHeight = heightMax, maxHeight = height.element)
            
            for (i in measurables.indices) {
                val measurable = measurables[i]
                val boxChildData = measurable.parentData as? BoxChildDataNode
                if (boxChildData != null && boxChildData.matchParentSize) {
                    placeables[i] = measurable.measure(fixedConstraints)
                }
            }
        }

        return layout(width.element, height.element) {
            // Arguments follow mode 0's field order: placeables, measurables, measure scope, width
            // ref, height ref and this policy, whose alignment is read during placement.
            MultiModeLambda(placeables, measurables, this@measure, width, height, this@BoxMeasurePolicy, 0).invoke(this)
        }
    }
}
