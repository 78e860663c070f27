/*
 * Behaves like PendingCriteriaClear: if not pending when built, it adds the criterion under its
 * type; otherwise calling it changes nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

/** Marks a secondary criterion as pending. */
class PendingCriteriaToggle(
    private val isPending: Boolean,
    private val criterion: SecondaryCriterion,
    private val pendingCriteria: MutableState<Map<SecondaryCriterionType, SecondaryCriterion>>,
) : () -> Unit {
    override fun invoke() {
        if (!isPending) pendingCriteria.value += criterion.type to criterion
    }
}
