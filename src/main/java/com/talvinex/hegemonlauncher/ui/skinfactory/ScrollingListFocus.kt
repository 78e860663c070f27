package com.talvinex.hegemonlauncher.ui.skinfactory

/**
 * Requests focus on the list item with [focusedId].
 */
private suspend fun requestListFocus(requesters: ListRequesters, focusedId: String?) {
    // focusedId may be null and is passed to request unchanged.
    requesters.request(focusedId)
}
