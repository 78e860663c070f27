/*
 * Turns a span function of index and item into the (scope, index) form that lazy grid spans take.
 * It reads the item from items by index.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

@Suppress("UNCHECKED_CAST")
internal class GenreDropdownItemSpan(
    private val items: List<String>,
    private val span: LazyGridItemSpanScope.(index: Int, item: String) -> GridItemSpan,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span.invoke(scope, index, items[index])
}
