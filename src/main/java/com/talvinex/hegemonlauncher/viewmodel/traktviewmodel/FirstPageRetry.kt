package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

/**
 * Repeats the page-1, 50-item request of fetchFirstPage, so a retry starts again from the first
 * page.
 */
internal suspend fun fetchFirstPageAgain(
    manager: TraktContentManager,
    listId: String
): TraktContentManager.ListPageResult {
    return manager.fetchListPage(listId, page = 1, limit = 50)
}
