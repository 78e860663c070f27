/*
 * Handles a click on a first-row criterion chip: value-free criteria are reported at once, while
 * others are parked in shared state until a value is chosen.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

internal class SimpleFirstCriterionSelectorOnClick(
    private val criterion: DiscoveryCriterion,
    private val onCriterionSelected: (DiscoveryCriterion) -> Unit,
    private val criterionAwaitingValue: MutableState<DiscoveryCriterion?>,
) : () -> Unit {
    override fun invoke() {
        // Criteria that need a value wait until one is picked
        if (criterion.type.requiresValue()) {
            criterionAwaitingValue.value = criterion
        } else {
            onCriterionSelected(criterion)
        }
    }
}
