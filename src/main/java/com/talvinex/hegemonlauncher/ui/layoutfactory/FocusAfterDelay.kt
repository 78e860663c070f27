/*
 * Waits 100 ms, then requests focus on the first group's key, groupKey(0).
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun focusAfterDelay(focusManager: TVFocusManager) {
    delay(100L);
    focusManager.requestFocusNow(groupKey(0));
}
