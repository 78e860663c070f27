package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Hands the value saved for [criterion] back to [onSelect] and removes it from [savedValues].
 * Variant 0 also moves TV focus to the first discovery row item.
 */
class SecondaryCriterionSelectAction(
    val variant: Int,
    val onSelect: (Any) -> Unit,
    val criterion: SecondaryCriterion,
    val savedValues: MutableState<Map<SecondaryCriterionType, Any>>,
) : () -> Unit {
    override fun invoke() {
        // Throws if nothing is saved for this criterion type, so call only after a value was
        // stored.
        val saved = savedValues.value[criterion.type]!!
        onSelect(saved)
        // Assigns a new map rather than changing it in place, so the state change is observed.
        savedValues.value = savedValues.value - criterion.type
        if (variant == 0) {
            TVFocusManager.getInstance().requestFocus(0L, "discovery_row_0_item_0")
        }
    }
}
