package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Requests a sync and reloads the own display name; does nothing while sync is disabled.
 * If loading the name fails, the previous value stays.
 */
internal suspend fun CoroutineScope.refresh(
    syncEnabled: Boolean,
    runtime: P2pRuntime,
    myName: MutableState<String>,
) {
    if (!syncEnabled) return
    // Sync is requested before the name lookup, so a failing lookup still leaves the sync
    // requested.
    runtime.sync.requestSync()
    try {
        // On failure myName keeps its previous value.
        myName.value = runtime.profileName()
    } catch (t: Throwable) {
        AppLogger.d("mp", "refresh: could not load own profile name: ${t.message}")
    }
}
