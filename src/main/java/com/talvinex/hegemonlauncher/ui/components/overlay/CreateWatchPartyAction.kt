/*
 * Runs as a click handler that checks the picked schedule and then starts createWatchParty in a
 * coroutine on the given scope. Nothing happens without a runtime or a movie ref, and nothing
 * happens while busy is set. A TV show with no episode chosen switches the page to the season
 * picker instead. The day offset, hour and minute become a time in milliseconds, and any time more
 * than a minute before now shows txtPast. Otherwise the handler sets busy, clears the message, and
 * passes the time plus all the shared state holders to createWatchParty.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import kotlinx.coroutines.launch

/** Creates the watch party for the picked day and time. A TV show needs its episode picked first. */
internal class CreateWatchPartyAction(
    private val runtime: com.talvinex.hegemonlauncher.p2p.node.P2pRuntime?,
    private val ref: com.talvinex.hegemonlauncher.p2p.rec.MovieRef?,
    private val isTv: Boolean,
    private val episodeRef: com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef?,
    private val txtPast: String,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val busy: androidx.compose.runtime.MutableState<Boolean>,
    private val page: androidx.compose.runtime.MutableState<Page>,
    private val dayOffset: androidx.compose.runtime.MutableIntState,
    private val hour: androidx.compose.runtime.MutableIntState,
    private val minute: androidx.compose.runtime.MutableIntState,
    private val message: androidx.compose.runtime.MutableState<String?>,
    private val roomId: ByteArray,
    private val txtExists: String,
    private val txtNotRecommended: String,
    private val txtInvalid: String,
    private val txtFailed: String,
    private val allowPause: androidx.compose.runtime.MutableState<Boolean?>,
    private val enableChat: androidx.compose.runtime.MutableState<Boolean?>,
    private val txtGone: String,
    private val view: androidx.compose.runtime.MutableState<com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView?>,
    private val loaded: androidx.compose.runtime.MutableState<Boolean>,
    private val hostName: androidx.compose.runtime.MutableState<String?>,
    private val subscribedOverride: androidx.compose.runtime.MutableState<Boolean?>,
    private val pauseOverride: androidx.compose.runtime.MutableState<Boolean?>,
    private val chatOverride: androidx.compose.runtime.MutableState<Boolean?>,
) : kotlin.jvm.functions.Function0<Unit> {
    /** Creates the watch party for the picked day and time. A TV show needs its episode picked first. */
    override fun invoke() {
        val r = runtime ?: return
        val m = ref ?: return
        // While a request is in flight, more taps are ignored, so each press sequence launches at
        // most one createWatchParty coroutine.
        if (busy.value) return
        // A TV show: pick the season before scheduling the party.
        if (isTv && episodeRef == null) {
            page.value = Page.PICK_SEASON
            return
        }
        // The result is compared with System.currentTimeMillis below, so timeInMillisFor must
        // return epoch milliseconds on the same clock.
        val proposed = timeInMillisFor(dayOffset.intValue, hour.intValue, minute.intValue)
        // Up to 60 s in the past is still accepted.
        if (proposed < System.currentTimeMillis() - 60_000) {
            // For example, a time 30 s before now passes the check and goes on, while one 90 s
            // before now shows txtPast and launches nothing.
            message.value = txtPast
            return
        }
        // busy is set right away, before the coroutine starts, so a second tap that arrives before
        // launch already hits the guard above.
        busy.value = true
        // Clears any earlier error text, such as txtPast, so it is not left on screen during the
        // new attempt.
        message.value = null
        scope.launch {
            // r and m are the null-checked copies, while runtime and ref are passed again in their
            // nullable form for the parameters that take them.
            createWatchParty(
                r,
                roomId,
                m,
                episodeRef,
                proposed,
                txtExists,
                txtNotRecommended,
                txtInvalid,
                txtFailed,
                allowPause,
                enableChat,
                runtime,
                ref,
                isTv,
                txtGone,
                message,
                busy,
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
