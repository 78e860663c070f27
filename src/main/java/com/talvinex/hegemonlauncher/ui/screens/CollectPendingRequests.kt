package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Collect loop for the focus manager's pending focus requests, run from a
 * `LaunchedEffect` of the search screen.
 */
private suspend fun collectPendingRequests() {
    TVFocusManager.getInstance().getRequestQueue().getPendingRequests().collect { pending ->
        val tvFm = TVFocusManager.getInstance()
        // Runs for every emission, null included, so suppression follows the current scroll state
        // even when no request is pending.
        tvFm.setSuppressUpdates(tvFm.isScrolling)
        if (pending == null) return@collect
        tvFm.applyPendingRequest(pending.rowIndex, pending.posterIndex)
            .onFailure {
                tvFm.onFailed(pending.rowIndex, pending.posterIndex)
                tvFm.notifyFocusApplyFailure()
            }
    }
}
