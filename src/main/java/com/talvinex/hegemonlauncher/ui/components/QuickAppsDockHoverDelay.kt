/*
 * Sets the hovered app from the dock's last focused index after a one-second wait, or at once when
 * the panel is already open; an out-of-range index gives null.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.AppInfo
import kotlinx.coroutines.delay

/** 悬停 Dock 1 秒后更新悬停项；已在频道面板时立即切换悬停项 */
suspend fun quickAppsDockHoverDelay(
    isVisible: Boolean,
    visibleQuickApps: List<AppInfo>,
    channelsVisible: MutableState<Boolean>,
    lastFocusedAppIndex: MutableState<Int>,
    hoveredApp: MutableState<AppInfo?>
) {
    if (!isVisible) return
    if (channelsVisible.value) {
        // 频道面板已打开，立即切换
        channelsVisible.value = false
        hoveredApp.value = visibleQuickApps.getOrNull(lastFocusedAppIndex.value)
        return
    }
    // 延迟后更新悬停项
    delay(1000)
    hoveredApp.value = visibleQuickApps.getOrNull(lastFocusedAppIndex.value)
}
