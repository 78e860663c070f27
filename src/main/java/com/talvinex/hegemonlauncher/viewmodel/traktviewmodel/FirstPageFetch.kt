/*
 * Requests page 1 of the given list, 50 items, and returns the manager's result unchanged.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.service.traktservice.PagedTraktItems

internal suspend fun fetchFirstPage(
    manager: TraktContentManager,
    listId: String
): PagedTraktItems? {
    return manager.fetchListPage(listId, page = 1, limit = 50)
}
