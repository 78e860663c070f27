/*
 * Renames the Rename screen's room to the typed text, then reopens its detail.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import kotlinx.coroutines.Job

private suspend fun renameRoomAndOpen(
    target: RoomsScreen,
    runtime: Lazy<P2pRuntime>,
    text: MutableState<String>,
    job: MutableState<Job?>,
    screen: MutableState<RoomsScreen>,
) {
    // text.value is read once here; a non-Rename target throws at the cast.
    runtime.value.renameRoom(
        hexToBytes((target as RoomsScreen.Rename).roomHex),
        text.value,
    )
    openDetail(job, screen, (target as RoomsScreen.Rename).roomHex)
}
