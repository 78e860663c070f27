/*
 * Closes or leaves the room named by the screen's hex id on the P2P runtime, choosing by the
 * screen's close flag, then calls goHome.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import kotlinx.coroutines.Job

internal suspend fun confirmLeaveRoom(
    screen: RoomsScreen.ConfirmLeave,
    runtime: Lazy<P2pRuntime>,
    attempt: MutableState<Job?>,
    launcherScreen: MutableState<RoomsScreen?>,
) {
    if (screen.close) {
        runtime.value.closeRoom(hexToBytes(screen.roomHex))
    } else {
        runtime.value.leaveRoom(hexToBytes(screen.roomHex))
    }
    // Runs only after the runtime call returns; an exception there propagates and skips it.
    goHome(attempt, launcherScreen)
}
