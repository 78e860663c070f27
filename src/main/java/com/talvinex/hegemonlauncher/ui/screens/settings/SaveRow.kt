package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize

/**
 * Saves the edited row through [onSave]. If the source id is "public_lists"
 * and a non-blank `publicListRef` was entered, that ref is saved as the
 * `sourceId` instead.
 */
internal suspend fun saveRow(
    row: ContentRow,
    onSave: (ContentRow) -> Unit,
    id: androidx.compose.runtime.MutableState<Any?>,
    title: androidx.compose.runtime.MutableState<Any?>,
    source: androidx.compose.runtime.MutableState<Any?>,
    sourceId: androidx.compose.runtime.MutableState<Any?>,
    publicListRef: androidx.compose.runtime.MutableState<Any?>,
    displayType: androidx.compose.runtime.MutableState<Any?>,
    presentationType: androidx.compose.runtime.MutableState<Any?>,
    cardSize: androidx.compose.runtime.MutableState<Any?>,
    itemCount: androidx.compose.runtime.MutableState<Any?>,
    showRating: androidx.compose.runtime.MutableState<Any?>,
) {
    // Every state must hold a non-null value of the cast type; a failed cast throws before onSave,
    // so nothing is saved.
    val rowId = id.value as String
    val rowTitle = title.value as String
    val rowSource = source.value as ContentSource
    val listRef = publicListRef.value as String
    onSave.invoke(
        row.copy(
            id = rowId,
            title = rowTitle,
            source = rowSource,
            sourceId =
                if (!(sourceId.value as String == "public_lists"))
                    sourceId.value as String
                else {
                    // Only an exact "public_lists" id can be swapped for listRef, and only when
                    // listRef.isBlank() is false; any other id, e.g. "Public_Lists", is saved
                    // unchanged.
                    if (!listRef.isBlank()) listRef
                    else sourceId.value as String
                },
            sourceList = row.sourceList,
            displayType = displayType.value as CardType,
            presentationType = presentationType.value as PresentationType,
            cardSize = cardSize.value as CardSize,
            itemCount = itemCount.value as Int,
            showRating = showRating.value as Boolean,
        ),
    )
}
