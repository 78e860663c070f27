/*
 * Waits 300 ms, then asks TVFocusManager to focus the first item of the first up-next row by its
 * key, and logs afterwards.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun focusUpNextFirstItemAfterDelay() {
    kotlinx.coroutines.delay(300)
    val targetFocusKey = "player_up_next_0_item_0"
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocus(targetFocusKey)
    AppLogger.d("PlayerScreen", "Refocus complete for: $targetFocusKey")
}
