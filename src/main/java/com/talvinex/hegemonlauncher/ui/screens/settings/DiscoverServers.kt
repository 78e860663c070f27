/*
 * Scans the local network for media servers and publishes only those matching the requested type
 * into a Compose state.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.discovery.DiscoveredServer
import com.talvinex.hegemonlauncher.mediaserver.discovery.LanDiscovery

internal suspend fun discoverServers(
    discoverFor: ServerType?, context: Context, discovered: MutableState<List<DiscoveredServer>?>,
) {
    // Resetting to a non-null empty list first means a null discoverFor or a failed scan also ends
    // with an empty list.
    discovered.value = emptyList()
    if (discoverFor == null) return
    try {
        val found = LanDiscovery.create(context).discover().filter { it.type == discoverFor }
        discovered.value = found
    } catch (e: Exception) {
        // An exception from creating or running the discovery leaves the list empty instead of
        // propagating.
        discovered.value = emptyList()
    }
}
