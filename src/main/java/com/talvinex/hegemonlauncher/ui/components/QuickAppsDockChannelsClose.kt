/*
 * Closes the channel panel and clears the hovered app once focus lands outside both the dock items
 * and the panel's programs, recognised by their id prefixes; a null focus id changes nothing.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.AppInfo

/** 焦点不再属于 Dock 子区域时关闭频道面板 */
suspend fun quickAppsDockChannelsClose(
    channelsVisible: MutableState<Boolean>,
    currentFocusId: State<String?>,
    hoveredApp: MutableState<AppInfo?>
) {
    if (!channelsVisible.value) return
    val focusId = currentFocusId.value ?: return
    val isDockFocus = focusId.startsWith("quick_app_item_")
    val isPanelFocus = focusId.startsWith("channel_prog_")
    if (!isDockFocus && !isPanelFocus) {
        channelsVisible.value = false
        hoveredApp.value = null
    }
}
