/*
 * Hands p0.q the size of items, a null and two helper objects built from it, the second wrapped by
 * m0.e_2 with selectedIndex and selectionState. Since items is fixed at construction, showing a
 * new list takes a new instance.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * Body lambda for the secondary-criteria LazyRow.
 */
class SecondaryCriteriaRowContent(
    val selectedIndex: Int,
    val selectionState: androidx.compose.runtime.MutableState<Int>,
    val items: List<SecondaryCriterion>
) : (E.k_2) -> Unit {
    override fun invoke(p0: E.k_2) {
        p0.q(
            items.size,
            null,
            `DiscoverScreenKt$SecondaryCriteriaSelector$4$invoke$lambda$13$lambda$9$lambda$8$$inlined$itemsIndexed$default$2`(items),
            m0.e_2(
                `DiscoverScreenKt$SecondaryCriteriaSelector$4$invoke$lambda$13$lambda$9$lambda$8$$inlined$itemsIndexed$default$3`(items, selectedIndex, items, selectionState),
                true,
                2039820996
            )
        )
    }
}
