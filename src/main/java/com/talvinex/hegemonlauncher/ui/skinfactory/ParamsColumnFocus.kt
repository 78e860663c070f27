package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.relocation.BringIntoViewRequester

// params column: focused param_/reset_ id -> its index, bring that row into view.
// Ids without an index (e.g. the skin-name field) are ignored.
internal suspend fun paramsColumnFocus(focusedId: String?, requesters: List<BringIntoViewRequester>) {
    // A param row and its reset button share an index, so both scroll the same row into view.
    val index = parseIndex("overlay_sf_param_", focusedId)
        ?: parseIndex("overlay_sf_reset_", focusedId)
        ?: return
    // getOrNull skips indices with no registered requester.
    requesters.getOrNull(index)?.bringIntoView()
}
