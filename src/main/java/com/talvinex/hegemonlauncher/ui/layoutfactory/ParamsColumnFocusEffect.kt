/*
 * Calls a() on the requester whose index ends a param or reset focus id; unmatched or out-of-range
 * ids do nothing.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import H.a_2

internal suspend fun paramsColumnFocusEffect(focusId: String, requesters: List<a_2>) {
    val index = parseIndexSuffix("overlay_lf_param_", focusId)
        ?: parseIndexSuffix("overlay_lf_reset_", focusId)
    requesters.getOrNull(index ?: return)?.a()
}
