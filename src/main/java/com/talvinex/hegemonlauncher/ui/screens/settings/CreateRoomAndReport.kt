/*
 * Creates a room named by the current text value and reports the result. A null state shows
 * txtLimit as a message; otherwise the new room's detail opens by its hex id.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import kotlinx.coroutines.Job

@Suppress("LongParameterList")
internal suspend fun createRoomAndReport(
    txtLimit: String,
    runtime: Lazy<P2pRuntime>,
    text: MutableState<String>,
    launcherScreen: MutableState<RoomsScreen?>,
    attempt: MutableState<Job?>,
) {
    val state = runtime.value.createRoom(text.value)
    if (state == null) {
        launcherScreen.value = RoomsScreen.Message(txtLimit)
    } else {
        // Each id byte becomes two lowercase hex digits, e.g. bytes 0x0A, 0xFF give "0aff".
        openDetail(attempt, launcherScreen, state.roomId.joinToString("") { "%02x".format(it) })
    }
}
