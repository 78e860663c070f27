/*
 * Lists every action that can be sent for content rows. Singleton objects stand for operations on
 * all rows and carry no data. Data classes name one row by rowId or carry the values the action
 * needs.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType

sealed class ContentRowIntent {
    object LoadAllData : ContentRowIntent()

    object CleanupInvalidRows : ContentRowIntent()

    object RefreshAllContent : ContentRowIntent()

    object RegisterRowsToFocusManager : ContentRowIntent()

    data class LoadRowContent(val rowId: String) : ContentRowIntent()

    data class ReloadRowContent(val rowId: String) : ContentRowIntent()

    /**
     * Carries the target enabled state rather than asking for a flip, so sending it twice leaves
     * the same result.
     */
    data class ToggleRowEnabled(
        val rowId: String,
        val enabled: Boolean,
    ) : ContentRowIntent()

    data class DeleteContentRow(val rowId: String) : ContentRowIntent()

    /**
     * The order of ids in the list is the requested row order.
     */
    data class ReorderContentRows(val rowIds: List<String>) : ContentRowIntent()

    data class UpdateContentRow(val row: ContentRow) : ContentRowIntent()

    /**
     * Holds every setting for a new row but no rowId.
     */
    data class AddContentRow(
        val title: String,
        val source: ContentSource,
        val sourceId: String,
        val displayType: CardType,
        val cardSize: CardSize,
        val itemCount: Int,
    ) : ContentRowIntent()
}
