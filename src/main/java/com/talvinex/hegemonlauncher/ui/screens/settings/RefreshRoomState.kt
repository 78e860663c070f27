/*
 * When sync is enabled, syncs rooms through the P2P runtime and then reloads one room's state into
 * detailFallback; when it is disabled, it returns at once.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rooms.RoomState
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshRoomState(
    syncEnabled: Boolean,
    roomHex: String?,
    runtime: Lazy<P2pRuntime>,
    detailFallback: MutableState<RoomState?>,
) {
    if (!syncEnabled) return
    // Any failure, including one during runtime creation, is logged as a warning and not thrown.
    runCatching {
        // Initialise the runtime off the main thread before syncing.
        withContext(Dispatchers.IO) { runtime.value }
        runtime.value.roomSync.sync()
        // With no room id, the sync still runs but detailFallback keeps its old value.
        val id = roomHex ?: return@runCatching
        detailFallback.value = withContext(Dispatchers.IO) {
            runtime.value.getRoomState(hexToBytes(id))
        }
    }.onFailure { AppLogger.w("RoomsUI", "refresh failed: ${it.message}") }
}
