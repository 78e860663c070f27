/*
 * Loads channels for the hovered app; a non-empty result fills channelRows, shows the panel and
 * reports the dock item to return to, otherwise the panel is hidden and the rows cleared.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.repository.getChannelsByPackage

/** 加载应用频道列表并据结果显示/关闭频道面板 */
suspend fun quickAppsDockChannelLoad(
    context: Context,
    onChannelPanelOpened: (String) -> Unit,
    hoveredApp: MutableState<AppInfo?>,
    channelsVisible: MutableState<Boolean>,
    channelRows: MutableState<List<AndroidChannelRepository.ChannelWithPrograms>>,
    lastFocusedAppIndex: MutableState<Int>
) {
    val app = hoveredApp.value
    if (app == null) {
        channelsVisible.value = false
        channelRows.value = emptyList()
        return
    }
    val channels = AndroidChannelRepository
        .getInstance(context)
        .getChannelsByPackage(app.packageName)

    // Having no channels is handled the same way as having no hovered app.
    if (channels.isNotEmpty()) {
        channelRows.value = channels
        channelsVisible.value = true
        // Index 2 reports "quick_app_item_2", the dock cell at lastFocusedAppIndex.
        onChannelPanelOpened("quick_app_item_${lastFocusedAppIndex.value}")
    } else {
        channelsVisible.value = false
        channelRows.value = emptyList()
    }
}
