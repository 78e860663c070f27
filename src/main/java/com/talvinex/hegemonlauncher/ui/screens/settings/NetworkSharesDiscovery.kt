/*
 * Runs an SSDP search for DLNA devices while the Discover screen is active, stores the results,
 * and moves focus to the first device entry when any are found.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.fileshare.dlna.SsdpDiscovery
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun discoverDlnaDevices(
    context: Context,
    screen: MutableState<ShScreen>,
    dlnaDevices: MutableState<List<*>?>,
) {
    if (screen.value !is ShScreen.Discover) return
    // Null marks a search still running, apart from an empty list that found nothing.
    dlnaDevices.value = null
    val devices = SsdpDiscovery(context).discover()
    dlnaDevices.value = devices
    if (!dlnaDevices.value.isNullOrEmpty()) {
        delay(100)
        TVFocusManager.getInstance().requestFocusImmediately("shares_dlna_0", 0L)
    }
}
