/*
 * The states are shared with whoever created them. So whatever criterion arrives, each call leaves
 * the selection and value null and revisionState one higher.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * Applies an updated criterion, drops the criteria of the previously selected type
 * and resets the selection.
 */
class CriterionSelectionHandler(
    val onSelect: (SecondaryCriterion) -> Unit,
    val selectedState: androidx.compose.runtime.MutableState<SecondaryCriterion?>,
    val criteriaState: androidx.compose.runtime.MutableState<List<SecondaryCriterion>>,
    val valueState: androidx.compose.runtime.MutableState<Any?>,
    val revisionState: androidx.compose.runtime.MutableState<Int>,
    val caseIndex: Int
) : (SecondaryCriterion) -> Unit {
    override fun invoke(criterion: SecondaryCriterion) {
        // Read before onSelect, so the removed type is the one selected before this call. With no
        // prior selection the list is left untouched.
        val prevType = selectedState.value?.type
        onSelect(criterion)
        prevType?.let { oldType ->
            val current = criteriaState.value
            val kept = ArrayList<SecondaryCriterion>()
            for (item in current) {
                if (item.type != oldType) kept.add(item)
            }
            criteriaState.value = kept
        }
        selectedState.value = null
        valueState.value = null
        revisionState.value++
    }
}
