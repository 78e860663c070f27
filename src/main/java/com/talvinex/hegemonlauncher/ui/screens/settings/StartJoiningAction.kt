/*
 * Connects a code entry callback to the peer-to-peer runtime: the code passed to invoke goes to
 * startJoiningJob together with the room code, names, token and pin captured here.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Switches to the guest waiting screen, then launches joining in the given
 * scope and stores the resulting job.
 */
internal class StartJoiningAction(
    @JvmField val scope: CoroutineScope,
    @JvmField val waitingState: MutableState<Any?>,
    @JvmField val runtime: P2pRuntime,
    @JvmField val roomCode: String,
    @JvmField val playerName: String,
    @JvmField val deviceName: String,
    @JvmField val token: String,
    @JvmField val pin: String,
    @JvmField val jobState: MutableState<Job?>,
) : (String) -> Unit {
    override fun invoke(code: String) {
        // This is set before the launch, so the waiting screen shows with no code even if the job
        // has not run yet; jobState then holds the Job handle, through which the join can be
        // cancelled.
        waitingState.value = FriendsScreen.GuestWaiting(null) as Any?
        jobState.value = scope.launch {
            startJoiningJob(runtime, code, roomCode, playerName, deviceName, token, pin, waitingState)
        }
    }
}
