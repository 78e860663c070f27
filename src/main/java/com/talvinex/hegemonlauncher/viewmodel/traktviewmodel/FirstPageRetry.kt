/*
 * Repeats the identical page 1, 50-item list request; the call matches fetchFirstPage exactly.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.service.traktservice.PagedTraktItems

internal suspend fun fetchFirstPageAgain(
    manager: TraktContentManager,
    listId: String
): PagedTraktItems? {
    return manager.fetchListPage(listId, page = 1, limit = 50)
}
