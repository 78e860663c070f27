/*
 * Reloads every Trakt row whose source id is the personal list id built from the slug. It does
 * nothing if no such row exists.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun ContentRowViewModel.refreshRowsForTraktList(listSlug: String) {
    // A slug "abc" gives "personal_list_abc", which must equal a row's sourceId exactly.
    val listId = "personal_list_$listSlug"
    val state = container.stateFlow.value

    val matchedRows = state.contentRows.filter {
        it.source == ContentSource.TRAKT && it.sourceId == listId
    }
    if (matchedRows.isEmpty()) return

    AppLogger.d(TAG, "refreshRowsForTraktList($listSlug): ${matchedRows.size} rows to reload")
    matchedRows.forEach { row ->
        loadRowContent(row.id)
    }
}
