/*
 * Focuses a runtime dropdown's first item after 100 ms, but only while the dropdown is expanded.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * 延迟聚焦到第一个下拉项
 */
private suspend fun runtimeDropdownFocus(
    focusId: String,
    expanded: MutableState<Boolean>,
) {
    // When collapsed, it returns at once with no delay and no focus request.
    if (!expanded.value) return
    delay(100)
    TVFocusManager.getInstance().requestFocusNow("${focusId}_item_0")
}
