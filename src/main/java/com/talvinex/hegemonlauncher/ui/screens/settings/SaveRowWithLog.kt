package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.Objects

/**
 * Like [saveRow], but first reads the title, source id and source for logging
 * and keeps the row's card size.
 */
internal suspend fun saveRowWithLog(
    row: ContentRow,
    onSave: (ContentRow) -> Unit,
    title: androidx.compose.runtime.MutableState<Any?>,
    sourceId: androidx.compose.runtime.MutableState<Any?>,
    source: androidx.compose.runtime.MutableState<Any?>,
    id: androidx.compose.runtime.MutableState<Any?>,
    publicListRef: androidx.compose.runtime.MutableState<Any?>,
    displayType: androidx.compose.runtime.MutableState<Any?>,
    presentationType: androidx.compose.runtime.MutableState<Any?>,
    itemCount: androidx.compose.runtime.MutableState<Any?>,
    showRating: androidx.compose.runtime.MutableState<Any?>,
) {
    // Values read for logging; no log line is written.
    val logger = AppLogger
    val loggedTitle = title.value as String
    val loggedSourceId = sourceId.value as String
    // The cast still runs, so a source that isn't a ContentSource throws here, before onSave.
    Objects.toString(source.value as ContentSource)
    // The same rules as saveRow apply: every read must cast, and an exact "public_lists" id is
    // swapped for listRef when listRef.isBlank() is false.
    val rowId = id.value as String
    val rowTitle = title.value as String
    val rowSource = source.value as ContentSource
    val listRef = publicListRef.value as String
    // No cardSize is passed, so the saved row keeps row.cardSize.
    onSave.invoke(
        row.copy(
            id = rowId,
            title = rowTitle,
            source = rowSource,
            sourceId =
                if (!(sourceId.value as String == "public_lists"))
                    sourceId.value as String
                else {
                    if (!listRef.isBlank()) listRef
                    else sourceId.value as String
                },
            sourceList = row.sourceList,
            displayType = displayType.value as CardType,
            presentationType = presentationType.value as PresentationType,
            itemCount = itemCount.value as Int,
            showRating = showRating.value as Boolean,
        ),
    )
}
