/*
 * Moves focus to a rating dropdown's first item after a 100 ms delay.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * 延迟聚焦到第一个下拉项
 */
private suspend fun ratingDropdownFocus(
    focusId: String,
) {
    delay(100)
    TVFocusManager.getInstance().requestFocusNow("${focusId}_item_0")
}
