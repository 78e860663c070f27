/*
 * Fills a lazy row for one content row: while enabled is true it lays out placeholder cards,
 * otherwise one MovieRowCard per entry of items, and with neither it adds nothing. Nearly every
 * constructor field is handed straight to the placeholder or card composable, so this class only
 * decides how many slots exist, how they are keyed and when cardSpanDummy is raised.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.collections.immutable.ImmutableList

internal class MovieRowContent(
    val enabled: Boolean,
    val items: ImmutableList<Any>,
    val itemSpacing: Float,
    val focusedIndex: Int,
    val rowIndex: Int,
    val showTitles: Boolean,
    val columns: Int,
    val rowPadding: Int,
    val rowTitle: String,
    val cardType: CardType,
    val cardSize: CardSize,
    val span: Int?,
    val selectable: Boolean,
    val subtitle: String?,
    val rowKey: String,
    val viewModel: ContentRowViewModel,
    val sectionId: String?,
    val sortKey: String?,
    val onItemAction: Function1<Any?, Unit>,
    val showBadge: Boolean,
    val presentation: PresentationType,
    val cardScale: Float,
    val cardSpacing: Float,
    val animate: Boolean,
    val movieDetail: MovieDetail,
    val watchStatus: WatchStatusHolder,
    val progressMap: Map<*, *>?,
    val onItemFocus: Function1<Any?, Unit>?,
    val onItemLongPress: Function2<Any?, Any?, Unit>?,
    val onItemSelect: Function2<Any?, Any?, Unit>,
    val onItemMenu: Function2<Any?, Any?, Unit>,
    val dimmed: Boolean,
    val initialIndex: Int,
    val loading: Boolean,
    val cacheKey: String?,
    val cardSpanDummy: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
override fun invoke(p1: LazyListScope) {
        // Placeholders take precedence whenever enabled is true, whatever items holds.
        if (enabled) {
            // at least 10 placeholder cards
            val placeholderCount = if (items.size < 10) 10 else items.size
            // The count is also passed to each placeholder; with 3 items the row shows 10
            // placeholders, with 14 it shows 14.
            p1.items(placeholderCount) { index ->
                MovieRowPlaceholder(
                    index, itemSpacing, focusedIndex, rowIndex, showTitles, columns, placeholderCount, rowPadding,
                    rowTitle, cardType, cardSize, span, selectable, subtitle, rowKey, viewModel, sectionId,
                )
            }
        } else if (items.isNotEmpty()) {
            // Keys join sortKey and position, e.g. sortKey "az" gives "az_0", "az_1", so they stay
            // distinct within the row as the lazy list requires; a null sortKey yields "null_0"
            // and so on.
            p1.itemsIndexed(items, key = { index, _ -> "${sortKey}_$index" }) { index, item ->
                MovieRowCard(
                    index, item, items, focusedIndex, rowIndex, showTitles, onItemAction, columns, rowTitle,
                    showBadge, presentation, cardScale, cardSpacing, animate, itemSpacing, movieDetail, watchStatus,
                    progressMap, onItemFocus, rowPadding, cardType, cardSize, span, selectable, onItemLongPress,
                    onItemSelect, onItemMenu, subtitle, rowKey, viewModel, dimmed, initialIndex, loading, sectionId,
                    cacheKey,
                )
            }
            // The flag is written only while false, so later passes through this builder cause no
            // further state writes.
            if (!cardSpanDummy.value) {
                cardSpanDummy.value = true
            }
        }
}
}
