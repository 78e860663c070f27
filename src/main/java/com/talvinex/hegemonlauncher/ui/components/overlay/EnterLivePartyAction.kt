package com.talvinex.hegemonlauncher.ui.components.overlay

import kotlinx.coroutines.launch

/** Enters the live watch party. Someone who is neither host nor subscribed goes through
 *  enterLiveParty first. */
internal class EnterLivePartyAction(
    private val runtime: com.talvinex.hegemonlauncher.p2p.node.P2pRuntime?,
    private val onEnterLiveParty: kotlin.jvm.functions.Function4<String, Boolean?, Int?, Int?, Unit>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val view: androidx.compose.runtime.MutableState<com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView?>,
    private val busy: androidx.compose.runtime.MutableState<Boolean>,
    private val subscribedOverride: androidx.compose.runtime.MutableState<Boolean?>,
    private val roomId: ByteArray,
    private val ref: com.talvinex.hegemonlauncher.p2p.rec.MovieRef?,
    private val isTv: Boolean,
    private val txtGone: String,
    private val loaded: androidx.compose.runtime.MutableState<Boolean>,
    private val message: androidx.compose.runtime.MutableState<String?>,
    private val hostName: androidx.compose.runtime.MutableState<String?>,
    private val pauseOverride: androidx.compose.runtime.MutableState<Boolean?>,
    private val chatOverride: androidx.compose.runtime.MutableState<Boolean?>,
) : kotlin.jvm.functions.Function0<Unit> {
    /** Enters the live watch party. Someone who is neither host nor subscribed goes through
     *  enterLiveParty first. */
    override fun invoke() {
        val r = runtime ?: return
        val v = view.value ?: return
        // Checked before the direct path as well, so even a host cannot enter while another action
        // is running.
        if (busy.value) return
        // Host or already subscribed: enter right away.
        val mustSubscribe = !v.iAmMaster && !(subscribedOverride.value ?: v.iAmSubscribed)
        if (!mustSubscribe) {
            // The direct path starts no coroutine and never touches busy. Season and episode are
            // null when the view has no episode.
            onEnterLiveParty(v.party!!.id, v.iAmMaster, v.episode?.season, v.episode?.episode)
            return
        }

        // Not subscribed yet: stay busy while enterLiveParty runs.
        busy.value = true
        scope.launch {
            // onEnterLiveParty is handed over, so entry can follow the subscribe step.
            enterLiveParty(
                runtime,
                roomId,
                v,
                onEnterLiveParty,
                busy,
                runtime,
                ref,
                isTv,
                txtGone,
                view,
                loaded,
                message,
                hostName,
                subscribedOverride,
                pauseOverride,
                chatOverride
            )
        }
    }
}
