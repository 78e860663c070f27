/*
 * Runs as a click handler that flips the user's subscription to the shown watch party and sends
 * the change through toggleSubscribe in a coroutine. The current state is read from
 * subscribedOverride when it is set, and from the view's iAmSubscribed flag otherwise. The new
 * value is written to the override before the request starts, so the screen reflects it at once.
 * busy blocks further taps until toggleSubscribe, which receives it, is done.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import kotlinx.coroutines.launch

/** Subscribes to or unsubscribes from the watch party. */
internal class ToggleSubscribeAction(
    private val runtime: com.talvinex.hegemonlauncher.p2p.node.P2pRuntime?,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val view: androidx.compose.runtime.MutableState<com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView?>,
    private val busy: androidx.compose.runtime.MutableState<Boolean>,
    private val subscribedOverride: androidx.compose.runtime.MutableState<Boolean?>,
    private val roomId: ByteArray,
    private val txtFailed: String,
    private val message: androidx.compose.runtime.MutableState<String?>,
    private val ref: com.talvinex.hegemonlauncher.p2p.rec.MovieRef?,
    private val isTv: Boolean,
    private val txtGone: String,
    private val loaded: androidx.compose.runtime.MutableState<Boolean>,
    private val hostName: androidx.compose.runtime.MutableState<String?>,
    private val pauseOverride: androidx.compose.runtime.MutableState<Boolean?>,
    private val chatOverride: androidx.compose.runtime.MutableState<Boolean?>,
) : kotlin.jvm.functions.Function0<Unit> {
    /** Subscribes to or unsubscribes from the watch party. */
    override fun invoke() {
        val r = runtime ?: return
        val v = view.value ?: return
        if (busy.value) return
        // If the override is set it wins, otherwise the view's flag is used. For example, with a
        // null override and iAmSubscribed false the goal is true, and a later tap with the
        // override now true gives false.
        val goal = !(subscribedOverride.value ?: v.iAmSubscribed)
        // The override is written before the request, so the UI and the next tap both see the
        // requested state without waiting for the view to reload.
        subscribedOverride.value = goal
        busy.value = true
        scope.launch {
            // goal is passed explicitly, so the request uses the value fixed at tap time even if
            // the override changes meanwhile.
            toggleSubscribe(
                goal,
                runtime,
                roomId,
                v,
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
