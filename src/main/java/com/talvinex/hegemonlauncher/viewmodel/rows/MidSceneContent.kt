/*
 * Draws one content row by handing it to HomeRow, reading the row's content from the view model's
 * rowContent state and wrapping the focus callback. The wrapper passes a focus to
 * viewModel.onItemFocused only when isItemFocused does not already report that item. The caller's
 * onItemFocused still runs on every focus. Refresh and reorder state pass through unchanged.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * One row shown on its own (the tabbed home's active tab), drawn by [HomeRow]. Focused items are
 * recorded on the view model, whose focusedItemKey backs [isItemFocused].
 */
@Composable
fun MidSceneContent(
    row: ContentRow,
    index: Int,
    rowCount: Int,
    viewModel: ContentRowViewModel,
    isItemFocused: (String) -> Boolean,
    cardType: CardType?,
    onItemClick: (ContentItem) -> Unit,
    onItemFocused: (ContentItem) -> Unit,
    onViewAllClick: ((ContentRow) -> Unit)?,
    maxContentHeight: Int,
    refreshWasActive: MutableSet<String>,
    reorderRowId: String?,
    reorderSlide: ReorderSlideState,
    reorderSlideSpec: AnimationSpec<Float>,
    onRowMoved: () -> Unit,
) {
    // The lambda below reads rowContents.value each time HomeRow calls it, and gives null for a
    // row id that has no entry in the map.
    val rowContents = viewModel.rowContent.collectAsState()
    // Focus example: focusing item "a" while isItemFocused("a") is false records it on the view
    // model and then calls the caller's callback; focusing "a" again skips the view model and only
    // calls the callback.
    HomeRow(
        row = row,
        index = index,
        rowCount = rowCount,
        viewModel = viewModel,
        rowContentOf = { contentRow -> rowContents.value[contentRow.id] },
        cardType = cardType,
        onItemClick = onItemClick,
        onItemFocused = { item ->
            if (!isItemFocused(item.id)) viewModel.onItemFocused(item.id)
            onItemFocused(item)
        },
        onRowMoved = { onRowMoved() },
        maxContentHeight = maxContentHeight,
        refreshWasActive = refreshWasActive,
        reorderRowId = reorderRowId,
        reorderSlide = reorderSlide,
        reorderSlideSpec = reorderSlideSpec,
        // A single row has no list scrolling under it.
        isRowTransitionAnimating = { false },
    )
}
