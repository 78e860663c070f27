package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * When overlay opens, focus the last focused app
 * Also captures the currently focused item
 */
internal suspend fun restoreFocusEffect(
    isVisible: Boolean,
    onOriginalFocusCaptured: (String?) -> Unit,
    visibleQuickApps: List<AppInfo>,
    lastFocusedAppIndex: State<Int>
) {
    if (!isVisible) return

    // Capture current focused item
    val currentFocusId = TVFocusManager.getInstance().getCurrentFocusedId()
    // The original focus is captured even when there are no quick apps to focus.
    onOriginalFocusCaptured(currentFocusId)

    if (visibleQuickApps.isEmpty()) return

    delay(100)

    // Clamp the last focused app index to the list
    val targetIndex = lastFocusedAppIndex.value.coerceIn(0, visibleQuickApps.size - 1)
    val targetAppId = "quick_app_item_$targetIndex"

    // Use TVFocusManager retry to request focus
    TVFocusManager.getInstance().requestFocusWithRetry(
        focusId = targetAppId,
        delayMs = 60L,
        maxRetries = 25
    )
}
