package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

/**
 * [TraktContentManager.startPageQueueWorkerResponse] の拡張関数.
 */
suspend fun TraktContentManager.startPageQueueWorkerResponse(
    listId: String,
    request: PageRequest
) = fetchListPage(listId, request.page, 50)
