/*
 * Runs as a click handler that starts an existing watch party by launching startWatchParty on the
 * given scope. It needs a runtime and a loaded view, and it does nothing while busy is set. The
 * view snapshot, the room id, the enter callback and the shared state holders are all passed
 * through unchanged. Clearing busy is left to startWatchParty, which receives the same busy state.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import kotlinx.coroutines.launch

/** Starts the watch party. */
internal class StartWatchPartyAction(
    private val runtime: com.talvinex.hegemonlauncher.p2p.node.P2pRuntime?,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val view: androidx.compose.runtime.MutableState<com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView?>,
    private val busy: androidx.compose.runtime.MutableState<Boolean>,
    private val roomId: ByteArray,
    private val onEnterLiveParty: kotlin.jvm.functions.Function4<String, Boolean?, Int?, Int?, Unit>,
    private val txtFailed: String,
    private val message: androidx.compose.runtime.MutableState<String?>,
    private val ref: com.talvinex.hegemonlauncher.p2p.rec.MovieRef?,
    private val isTv: Boolean,
    private val txtGone: String,
    private val loaded: androidx.compose.runtime.MutableState<Boolean>,
    private val hostName: androidx.compose.runtime.MutableState<String?>,
    private val subscribedOverride: androidx.compose.runtime.MutableState<Boolean?>,
    private val pauseOverride: androidx.compose.runtime.MutableState<Boolean?>,
    private val chatOverride: androidx.compose.runtime.MutableState<Boolean?>,
) : kotlin.jvm.functions.Function0<Unit> {
    /** Starts the watch party. */
    override fun invoke() {
        val r = runtime ?: return
        val v = view.value ?: return
        // Skipping while busy keeps repeated taps from starting the same party more than once.
        if (busy.value) return
        // busy is set synchronously, before launch, so the guard above already blocks a second tap
        // before the coroutine runs.
        busy.value = true
        scope.launch {
            // v is the view as it was when tapped, so later changes to view.value do not affect
            // this request.
            startWatchParty(
                runtime,
                roomId,
                v,
                onEnterLiveParty,
                txtFailed,
                message,
                busy,
                runtime,
                ref,
                isTv,
                txtGone,
                view,
                loaded,
                hostName,
                subscribedOverride,
                pauseOverride,
                chatOverride
            )
        }
    }
}
