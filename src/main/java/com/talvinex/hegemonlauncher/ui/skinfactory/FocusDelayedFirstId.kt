package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/** 延遲後從 id 清單聚焦第一個 id。
 *  純焦點協調；`delay` 保留在此（非 Compose）。 */
suspend fun focusDelayedFirstId(
    ids: List<String>,
    focusManager: TVFocusManager,
) {
    delay(80)
    // An empty list requests nothing; only the first id is focused.
    ids.firstOrNull()?.let { focusManager.requestFocus(0L, it) }
}
