package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * Stores a copy of the criterion with the picked value in the criteria map, keyed by its type.
 */
class CriterionValueUpdater(
    val criterion: SecondaryCriterion,
    val criteriaMapState: androidx.compose.runtime.MutableState<Map<SecondaryCriterionType, SecondaryCriterion>>,
    val caseIndex: Int
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Map plus replaces any entry with the same type, so each type holds at most one
        // criterion.
        criteriaMapState.value = criteriaMapState.value + Pair(criterion.type, criterion.copy(value = value))
    }
}
