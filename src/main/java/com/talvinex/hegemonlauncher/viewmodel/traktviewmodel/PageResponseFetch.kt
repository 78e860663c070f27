/*
 * Fetches one page through manager.retryWithBackoff, which makes up to two retries starting at a
 * 500 ms delay, and each attempt delegates to ResponseRetryBlock.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.service.traktservice.PagedTraktItems

class PageResponseFetch(
    private val manager: TraktContentManager,
    private val listId: String,
    private val request: PageRequest
) {
    suspend fun fetch(): PagedTraktItems? {
        return manager.retryWithBackoff(maxRetries = 2, initialDelay = 500L) {
            ResponseRetryBlock(manager, listId, request).fetch()
        }
    }
}
