/*
 * Remembers which criterion chip or movie card focus last left when it crosses between those two
 * areas. Each emitted id is sorted into "criterion", "card" or "other" by prefix. It is then
 * compared with the previous id in the shared previousFocusId holder, which is overwritten at the
 * end of every emit.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class FocusTransitionCollector(
    private val previousFocusId: Ref.ObjectRef<String?>,
    private val lastFocusedCriterionId: MutableState<String?>,
    private val lastFocusedMovieCardId: MutableState<String?>,
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {

                val previousId = previousFocusId.element

                // Classify the previous and the new focus id by screen area
                val previousAreaType = when {
                    // Only second and third criterion chips count; ids such as "criterion_chip_0",
                    // and null, fall into "other", and only cards in row 0 count as "card".
                    previousId?.startsWith("second_criterion_chip_") == true || previousId?.startsWith("third_criterion_chip_") == true -> "criterion"
                    previousId?.startsWith("discovery_row_0_item_") == true -> "card"
                    else -> "other"
                }
                val currentAreaType = when {
                    value?.startsWith("second_criterion_chip_") == true || value?.startsWith("third_criterion_chip_") == true -> "criterion"
                    value?.startsWith("discovery_row_0_item_") == true -> "card"
                    else -> "other"
                }

                // Moves within one area, or to or from "other", change neither remembered id.
                if (previousAreaType == "criterion" && currentAreaType == "card") {
                    // Remember the criterion chip that focus left for the movie row
                    if (previousId?.startsWith("second_criterion_chip_") == true || previousId?.startsWith("third_criterion_chip_") == true) {
                        lastFocusedCriterionId.value = previousId
                    }
                }

                // Track last focused movie card when moving from the card row to the criterion chips
                else if (previousAreaType == "card" && currentAreaType == "criterion") {
                    // e.g. moving from "discovery_row_0_item_3" to "second_criterion_chip_1"
                    // stores "discovery_row_0_item_3".
                    lastFocusedMovieCardId.value = previousId
                    val beforeClear = lastFocusedCriterionId.value
                    }

                previousFocusId.element = value
    }
}
