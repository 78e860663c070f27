/*
 * Links the content rows into the TV focus graph inside a single intent. Each row becomes a focus
 * area chained up and down to its neighbours, and each of its items becomes a focusable.
 * navigateBetweenAreas is then called from the header to the first row and from the last row to
 * the footer. Success or failure is reported as a side effect.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Registers the content rows and their items with TVFocusManager.
 */
internal fun ContentRowViewModel.registerRowsToFocusManager() {
    intent {
        try {
            AppLogger.d(TAG, "Starting to register rows with TVFocusManager")

            var contentRows = state.contentRows

            // If no rows are loaded yet, wait 500 ms and check again.
            if (contentRows.isEmpty()) {
                AppLogger.d(TAG, "No rows yet, retrying after 500ms")
                // There is only one retry. If rows are still empty after the delay, nothing is
                // registered and no side effect is posted.
                delay(500)
                if (state.contentRows.isEmpty()) {
                    AppLogger.d(TAG, "No rows to register (even after retry)")
                    return@intent
                }
                contentRows = state.contentRows
            }

            contentRows.forEachIndexed { index, row ->
                val areaId = "content_row_area_${row.id}"

                // The first row's up neighbour is the header area, and the last row has no down
                // neighbour. With rows A, B and C, row B gets up A and down C.
                val prevRow = if (index > 0) "content_row_area_${contentRows[index - 1].id}" else "header_area"
                val nextRow = if (index < contentRows.size - 1) "content_row_area_${contentRows[index + 1].id}" else null

                TVFocusManager.getInstance().registerArea(
                    TVFocusArea(
                        areaId = areaId,
                        parentAreaId = "content_rows_container",
                        upAreaId = prevRow,
                        downAreaId = nextRow,
                        gridSize = row.itemCount
                    )
                )

                AppLogger.d(TAG, "Registered row $index in TVFocusManager: $areaId")

                // Focus ids use the row's position rather than its id, so item 2 of the second row
                // is content_row_1_item_2. Priority equals the item index.
                for (i in 0 until row.itemCount) {
                    val focusableId = "content_row_${index}_item_$i"
                    TVFocusManager.getInstance().registerFocusable(
                        focusId = focusableId,
                        areaId = areaId,
                        priority = i
                    )
                    AppLogger.d(TAG, "Registered item $i in $areaId")
                }

                // This is called once per row, after that row's area and items are registered.
                TVFocusManager.getInstance().pendingRequests.dispatchReadyRequests()
            }

            if (contentRows.isNotEmpty()) {
                val firstRowId = "content_row_area_${contentRows[0].id}"
                val lastRowId = "content_row_area_${contentRows.last().id}"

                TVFocusManager.getInstance().navigateBetweenAreas("header_area", NavigationDirection.DOWN, firstRowId)
                TVFocusManager.getInstance().navigateBetweenAreas(lastRowId, NavigationDirection.DOWN, "footer_area")
            }

            AppLogger.d(TAG, "Successfully registered rows with TVFocusManager")

            postSideEffect(ContentRowSideEffect.RowsRegisteredToFocusManager)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to register rows with TVFocusManager: ${e.message}")
            postSideEffect(ContentRowSideEffect.Error("Eroare la înregistrarea rândurilor la TVFocusManager: ${e.message}"))
        }
    }
}
