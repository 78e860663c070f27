package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

/**
 * Page numbering starts at 1, and each page holds at most 50 entries.
 */
internal suspend fun fetchFirstPage(
    manager: TraktContentManager,
    listId: String
): TraktContentManager.ListPageResult {
    return manager.fetchListPage(listId, page = 1, limit = 50)
}
