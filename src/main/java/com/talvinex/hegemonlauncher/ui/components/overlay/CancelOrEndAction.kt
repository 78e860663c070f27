/*
 * Gives a watch party overlay a two-press click handler: mode 0 handles cancel and any other mode
 * handles end. Both handlers read and write the same status state, which records which
 * confirmation is armed. A handler calls cancelOrEnd, with every piece of overlay state and the
 * end flag, only when status already holds its own word.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import kotlinx.coroutines.CoroutineScope

// The first press arms the confirmation, a second press performs the action.
class CancelOrEndAction(
    private val status: MutableState<String?>,
    private val runtime: P2pRuntime?,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val message: MutableState<String?>,
    private val roomId: ByteArray,
    private val label: String?,
    private val loaded: MutableState<Boolean>,
    private val ref: MovieRef,
    private val isTv: Boolean,
    private val txtGone: String?,
    private val hostName: MutableState<String?>,
    private val subscribed: MutableState<Boolean?>,
    private val paused: MutableState<Boolean?>,
    private val chat: MutableState<Boolean?>,
    private val view: MutableState<com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView?>,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                if (status.value == "cancel") {
                    cancelOrEnd(
                        runtime, scope, busy, message, roomId, label,
                        loaded, status, ref, isTv, txtGone,
                        hostName, subscribed, paused, chat, view, end = false
                    )
                } else {
                    // Arming overwrites whatever status held, so pressing cancel after end was
                    // armed arms cancel and does not end anything.
                    status.value = "cancel"
                }
            }
            else -> {
                if (status.value == "end") {
                    // This call differs from the cancel branch only in passing end = true.
                    cancelOrEnd(
                        runtime, scope, busy, message, roomId, label,
                        loaded, status, ref, isTv, txtGone,
                        hostName, subscribed, paused, chat, view, end = true
                    )
                } else {
                    // For example, status null becomes "end" on the first press, and the next
                    // press ends the party.
                    status.value = "end"
                }
            }
        }
    }
}
