/*
 * Builds a lazy list with one item per entry in rows. The key, content-type and item-content
 * lambdas come from rowKeys, rowTypes and rowContent, and all three get the same rows list, so
 * each index maps to the same row in every one of them.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.skin.effects.CallbackDispatcher
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

import e0.c0_2
import e0.k1_2

import u.W_2

import androidx.compose.foundation.lazy.LazyListScope

/**
 * LazyListScope lambda that builds rows.
 */
class RowLazyListContent(
    val rows: List<ContentRow>,
    val viewModel: ContentRowViewModel,
    val listState: k1_2,
    val cardType: CardType,
    val onClick: (ContentItem) -> Unit,
    val onSelect: (ContentItem) -> Unit,
    val onWatchNext: ((ContentItem) -> Unit)?,
    val rowIndex: Int,
    val expandedIds: Set<String>,
    val reorderState: ReorderSlideState,
    val lazyState: W_2,
    val focusState: k1_2,
    val scope: c0_2
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        val rowKey = CallbackDispatcher(3)
        // The item count comes from rows.size, so rowKeys and rowTypes must answer for every index
        // below it. The key lambda also receives the CallbackDispatcher built with 3.
        p1.items(rows.size, key = rowKeys(rowKey, rows), contentType = rowTypes(rows), itemContent = rowContent(rows, rows, viewModel, listState, cardType, onClick, onSelect, onWatchNext, rowIndex, expandedIds, reorderState, lazyState, focusState, scope))
    }
}
