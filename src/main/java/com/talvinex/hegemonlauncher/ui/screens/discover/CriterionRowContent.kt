/*
 * Runs as a function over E.k_2: each call reads the current list from itemsState and passes p0.q
 * its size, a null and two helper objects built from that list. The second object is wrapped by
 * m0.e_2 together with the five states. The states are only forwarded here, never written.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * Body lambda for the second and third criterion LazyRows.
 */
class CriterionRowContent(
    val itemsState: androidx.compose.runtime.MutableState<List<Any?>>,
    val selectedState: androidx.compose.runtime.State<Any?>,
    val criterionState: androidx.compose.runtime.MutableState<Any?>,
    val valueState: androidx.compose.runtime.MutableState<Any?>,
    val countState: androidx.compose.runtime.State<Any?>,
    val caseIndex: Int
) : (E.k_2) -> Unit {
    override fun invoke(p0: E.k_2) {
        // caseIndex 0 uses the SecondCriterionSelector helpers. Any other value, negatives
        // included, uses the ThirdCriterionSelector helpers with identical arguments.
        when (caseIndex) {
            0 -> {
                // Read once, so the count given to p0.q matches the list both helpers hold.
                val items = itemsState.value
                p0.q(
                    items.size,
                    null,
                    `DiscoverScreenKt$SecondCriterionSelector$1$invoke$lambda$15$lambda$9$lambda$8$$inlined$itemsIndexed$default$2`(items),
                    m0.e_2(
                        `DiscoverScreenKt$SecondCriterionSelector$1$invoke$lambda$15$lambda$9$lambda$8$$inlined$itemsIndexed$default$3`(items, selectedState, criterionState, valueState, itemsState, countState),
                        true,
                        2039820996
                    )
                )
            }
            else -> {
                val items = itemsState.value
                p0.q(
                    items.size,
                    null,
                    `DiscoverScreenKt$ThirdCriterionSelector$3$invoke$lambda$15$lambda$9$lambda$8$$inlined$itemsIndexed$default$2`(items),
                    m0.e_2(
                        `DiscoverScreenKt$ThirdCriterionSelector$3$invoke$lambda$15$lambda$9$lambda$8$$inlined$itemsIndexed$default$3`(items, selectedState, criterionState, valueState, itemsState, countState),
                        true,
                        2039820996
                    )
                )
            }
        }
    }
}
