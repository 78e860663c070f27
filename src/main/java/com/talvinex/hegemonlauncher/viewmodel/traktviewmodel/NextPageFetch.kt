/*
 * Fetches 50 items from the page number in the shared IntRef, which is read here but never
 * incremented.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.service.traktservice.PagedTraktItems
import kotlin.jvm.internal.Ref

internal suspend fun fetchNextPage(
    manager: TraktContentManager,
    listId: String,
    currentPage: Ref.IntRef
): PagedTraktItems? {
    return manager.fetchListPage(listId, page = currentPage.element, limit = 50)
}
