/*
 * Click action that puts the criterion into the shared pending map, keyed by its type, only when
 * it was not pending at construction.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

/** Marks a secondary criterion as pending. */
class PendingCriteriaClear(
    private val isPending: Boolean,
    private val criterion: SecondaryCriterion,
    private val pendingCriteria: MutableState<Map<SecondaryCriterionType, SecondaryCriterion>>,
) : () -> Unit {
    override fun invoke() {
        if (!isPending) pendingCriteria.value += criterion.type to criterion
    }
}
