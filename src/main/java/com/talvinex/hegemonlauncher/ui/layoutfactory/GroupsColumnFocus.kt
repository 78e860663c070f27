package com.talvinex.hegemonlauncher.ui.layoutfactory

/**
 * Az `overlay_lf_group_<i>` fókusz-azonosítóból kapott index szerinti elemre
 * hívja az [H.a_2.a]-t, ha van ilyen indexű elem a listában.
 */
internal suspend fun groupsColumnFocus(focusedId: String?, requesters: List<H.a_2>) {
    // A focus id without the index suffix ends here with no effect.
    val idx = parseIndexSuffix("overlay_lf_group_", focusedId) ?: return
    // An index past the end of the list is ignored rather than throwing.
    requesters.getOrNull(idx)?.let { H.a_2.a(it) }
}
