package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

/** Stores a copy of [criterion] with the new range under its type in [criteria]. */
class RangeCriterionUpdater(
    val criterion: SecondaryCriterion,
    val criteria: MutableState<Map<SecondaryCriterionType, SecondaryCriterion>>,
    val variant: Int,
) : (String, String) -> Unit {
    override fun invoke(from: String, to: String) {
        val value = criteria.value
        val type = criterion.type
        val updated = criterion.copy(fromValue = from, toValue = to)
        // Replaces any entry for this type and keeps other types; assigning a new map makes the
        // change observable.
        criteria.value = value + (type to updated)
    }
}
