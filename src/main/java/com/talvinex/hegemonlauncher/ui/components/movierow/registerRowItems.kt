/*
 * Registers each card of one movie row with TVFocusManager under the row's area, with navigation
 * rules from MovieRowNavigationHelper for its position. If the manager's count for the area
 * already matches the list, it only sets allItemsRegistered. Otherwise it first removes ids past
 * the end of the list, then registers every item and yields a frame every eight items.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

suspend fun registerRowItems(
    reorderInProgress: Boolean,
    isLoading: Boolean,
    movies: List<Movie>,
    rowPrefix: String,
    rowIndex: Int,
    downNavigationId: String?,
    totalRows: Int,
    upNavigationId: String?,
    firstCardLeftId: String?,
    allItemsRegistered: MutableState<Boolean>
) {
    // Mentre hi ha un reordenament en curs no es re-registren ni s'esborren elements.
    if (reorderInProgress) return

    // Només registrem si no s'està carregant, hi ha ítems i encara no estan tots registrats.
    if (isLoading || movies.isEmpty() || allItemsRegistered.value) return

    val areaId = "${rowPrefix}_${rowIndex}_area"
    val tvManager = TVFocusManager.getInstance()
    val currentRegisteredCount = tvManager.getAreaPosition(areaId)
    if (currentRegisteredCount == movies.size) {
        allItemsRegistered.value = true
        return
    }

    if (currentRegisteredCount > movies.size) {
        // When the area holds more than the list, for example 12 registered against 9 movies, ids
        // item_9 to item_11 are removed.
        for (i in movies.size until currentRegisteredCount) {
            val removeId = "${rowPrefix}_${rowIndex}_item_$i"
            TVFocusManager.getInstance().removeFocusable(removeId)
        }
    }

    // Without an override, down leads to the next row's remembered item (default 0), such as
    // prefix_3_item_5, and the last row gets an empty id.
    val downNavId = downNavigationId ?: run {
        if (rowIndex < totalRows - 1) {
            val nextRow = rowIndex + 1
            val lastFocused = MovieRowHistoryManager.getRowFocus(nextRow, rowPrefix) ?: 0
            "${rowPrefix}_${nextRow}_item_$lastFocused"
        } else {
            ""
        }
    }

    val areaIdentifier = "${rowPrefix}_${rowIndex}_area"
    for (idx in movies.indices) {
        val itemId = "${rowPrefix}_${rowIndex}_item_$idx"
        TVFocusManager.getInstance().registerFocusable(
            itemId,
            areaIdentifier,
            idx,
            MovieRowNavigationHelper.buildNavigationRules(
                rowIndex = rowIndex,
                itemIndex = idx,
                totalItems = movies.size,
                totalRows = totalRows,
                rowPrefix = rowPrefix,
                upFocusOverride = upNavigationId,
                downFocusOverride = downNavId,
                leftExitFocusId = firstCardLeftId
            )
        )
        // Cada 8 items registrats s'espera fins al següent frame.
        if (idx >= 7 && (idx - 7) % 8 == 0) {
            // This matches idx 7, 15, 23 and so on, so every batch of eight registrations waits
            // for the next frame before continuing.
            withFrameNanos { }
        }
    }

    allItemsRegistered.value = true
}
