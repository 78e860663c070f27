package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

/**
 * Toggle criterion awaiting value state.
 */
internal class CriterionAwaitingToggle(
    private val criterion: SecondaryCriterion,
    private val index: Int,
    private val criterionAwaitingValue: MutableState<SecondaryCriterion?>,
    private val criterionAwaitingIndex: MutableState<Int?>
) : () -> Unit {

    override fun invoke() {
        // The check uses equality, not identity.
        if (criterionAwaitingValue.value == criterion) {
            // Clicking again closes the dropdown
            criterionAwaitingValue.value = null
            // Value and index are always set or cleared together, so both stay null or both stay
            // non-null.
            criterionAwaitingIndex.value = null
        } else {
            // Set this criterion as awaiting value
            criterionAwaitingValue.value = criterion
            criterionAwaitingIndex.value = index  // Track which chip to return focus to
        }
    }
}
