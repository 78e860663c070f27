package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.relocation.BringIntoViewRequester

// groups column: bring the row of the focused group_N id into view.
internal suspend fun groupsColumnFocus(focusedId: String?, requesters: List<BringIntoViewRequester>) {
    // Ids without the group prefix, or with no index, leave the scroll position unchanged.
    val selectedGroup = parseIndex("overlay_sf_group_", focusedId) ?: return
    // getOrNull makes an index outside the requester list a no-op.
    requesters.getOrNull(selectedGroup)?.bringIntoView()
}
