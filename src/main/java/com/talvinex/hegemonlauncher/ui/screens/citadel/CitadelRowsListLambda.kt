/*
 * Builds a scope callback that hands the row list to the scope's q call. It passes a key callable
 * made from DispatchingFunction2(25) and the rows, a content-type callable over the rows, and a
 * content callable that captures every row setting and callback. The count is read when invoke
 * runs, and all other captured values pass through unchanged to the per-row content.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.recommendation.DispatchingFunction2
import e0.c0_2

class CitadelRowsListLambda(
    val rows: List<Any?>,
    val rowIndex: Int,
    val style: RowsStyle,
    val titleKey: String,
    val subtitleKey: String,
    val onRowAction: B9.c_2<Any?, Any?>,
    val tags: Array<String>,
    val onItemClick: B9.e_2<Any?, Any?, Any?>,
    val onItemLongClick: B9.e_2<Any?, Any?, Any?>,
    val hiddenKeys: Set<Any?>,
    val onToggle: B9.e_2<Any?, Any?, Any?>,
    val onSelect: B9.a_2<Any?>,
    val selectedState: c0_2<Any?>,
) : B9.c_2<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        val scope = arg as E.k_2
        val keyFunction = DispatchingFunction2(25)
        // The same rows list feeds the count, the key callable, the content-type callable and the
        // content, so all of them index one list.
        val c = rows
        val count = c.size
        val lambda1 =
            `CitadelScreenKt$CitadelRowsList$5$1$invoke$lambda$4$lambda$3$$inlined$itemsIndexed$1`(keyFunction, c)
        val lambda2 = `CitadelScreenKt$CitadelRowsList$5$1$invoke$lambda$4$lambda$3$$inlined$itemsIndexed$2`(c)
        val content = `CitadelScreenKt$CitadelRowsList$5$1$invoke$lambda$4$lambda$3$$inlined$itemsIndexed$3`(
            c,
            rowIndex,
            style,
            titleKey,
            subtitleKey,
            onRowAction,
            tags,
            onItemClick,
            onItemLongClick,
            hiddenKeys,
            onToggle,
            onSelect,
            selectedState,
        )
        scope.q(count, lambda1, lambda2, m0.e_2(content, true, 2039820996))
        return n9.z_2.a
    }
}
