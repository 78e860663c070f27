/*
 * When the dock is not visible, hides the channel panel and clears the hovered app; a visible dock
 * leaves both untouched.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.AppInfo

/** Dock 折叠时重置频道面板和悬停状态 */
suspend fun quickAppsDockHoverReset(
    isVisible: Boolean,
    channelsVisible: MutableState<Boolean>,
    hoveredApp: MutableState<AppInfo?>
) {
    if (!isVisible) {
        channelsVisible.value = false
        hoveredApp.value = null
    }
}
