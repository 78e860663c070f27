/*
 * Keeps the room view fresh by calling reloadRoomState every 3 s while the main page is open and
 * no action is busy. It loops until its coroutine is cancelled. Every argument besides busy and
 * page is passed straight through to reloadRoomState.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView
import kotlinx.coroutines.delay

// ─── Live refresh ────────────────────────────────────────────────────────

/** Раз в 3 с перечитывает состояние комнаты, пока открыта главная страница и нет текущего действия. */
internal suspend fun pollRoomState(
    busy: MutableState<Boolean>,
    page: MutableState<Page>,
    runtime: P2pRuntime,
    movieRef: MovieRef,
    isTv: Boolean,
    roomId: ByteArray,
    txtGone: String,
    view: MutableState<WatchPartyView?>,
    loaded: MutableState<Boolean>,
    message: MutableState<String?>,
    hostName: MutableState<String?>,
    subscribedOverride: MutableState<Boolean?>,
    pauseOverride: MutableState<Boolean?>,
    chatOverride: MutableState<Boolean?>,
) {
    while (true) {
        // Skipped ticks are not made up. After busy clears or the page returns to MAIN, the next
        // reload waits for the next check.
        if (!busy.value && page.value == Page.MAIN) {
            reloadRoomState(
                runtime, movieRef, isTv, roomId, txtGone,
                view, loaded, message, hostName,
                subscribedOverride, pauseOverride, chatOverride,
            )
        }
        // The delay comes after the reload, so the first reload runs at once. Later reloads are 3
        // s plus the reload time apart.
        delay(3000)
    }
}
