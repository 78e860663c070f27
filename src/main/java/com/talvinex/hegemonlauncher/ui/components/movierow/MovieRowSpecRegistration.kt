/*
 * Registers a navigation spec for a row's focus area after two low-priority frames. The spec
 * carries the row's position, its item count and its up and down targets.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.RowNavigationSpec
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal suspend fun registerRowNavigationSpec(
    movies: List<Movie>,
    rowPrefix: String,
    rowIndex: Int,
    totalRows: Int,
    upNavigationId: String?,
    downNavigationId: String?,
) {
    // An empty row gets no spec and skips the frame wait.
    if (movies.isEmpty()) return
    awaitLowPriorityFrames(frames = 2)

    val focusManager = TVFocusManager.getInstance()
    // The lambda looks up a row's remembered focus in MovieRowHistoryManager each time the spec
    // invokes it, not at registration.
    focusManager.setRowNavigationSpec(
        areaId = "${rowPrefix}_${rowIndex}_area",
        spec =
            RowNavigationSpec(
                rowPrefix = rowPrefix,
                rowIndex = rowIndex,
                totalRows = totalRows,
                itemCount = movies.size,
                upNavigationId = upNavigationId,
                downNavigationId = downNavigationId,
            ) { row: Int -> MovieRowHistoryManager.getRowFocus(row, rowPrefix) },
    )
}
