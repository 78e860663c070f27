/*
 * Turns an overlay request of the form (sourceId, action) into an open app menu for the grid item
 * it names, and records that item as the last focused one.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.util.AppLogger

fun handleOverlayRequest(
    visibleApps: List<AppInfo>,
    overlayRequest: State<Any?>,
    lastFocusedAppId: MutableState<String?>,
    selectedApp: MutableState<AppInfo?>,
    showAppMenu: MutableState<Boolean>,
) {
    // The request value must be a Pair of two Strings, or this cast throws.
    val (sourceId, action) = overlayRequest.value as Pair<String, String>
    if (sourceId.startsWith("app_item_") && action == "app_menu") {
        AppLogger.d(OVERLAY_TAG, "HandleOverlayRequest: app menu requested for $sourceId")
        val idx = sourceId.removePrefix("app_item_").toIntOrNull()
        // The index is the text after app_item_, so app_item_3 selects visibleApps[3]. Ids that
        // are not numbers or fall out of range leave every state untouched.
        if (idx != null && idx >= 0 && idx < visibleApps.size) {
            lastFocusedAppId.value = sourceId
            selectedApp.value = visibleApps[idx]
            showAppMenu.value = true
            AppLogger.d(OVERLAY_TAG, "HandleOverlayRequest: opened app menu for pkg=${visibleApps[idx].packageName}")
        }
    }
}
