/*
 * Starts a guest join once a PIN is entered. The screen switches to GuestWaiting first, and the
 * join then runs in a coroutine whose Job is kept in jobState.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RoomJoinLambda(
    private val scope: CoroutineScope,
    private val joinState: MutableState<RoomsScreen>,
    private val roomId: String,
    private val roomKey: String,
    private val hostName: String,
    private val guestName: String,
    private val password: String,
    private val passcode: String,
    private val context: Lazy<Any?>,
    private val jobState: MutableState<Job?>,
) : (String) -> Unit {

    override fun invoke(pin: String) {
        // GuestWaiting starts with null; roomsStartJoining receives joinState and can replace it.
        joinState.value = RoomsScreen.GuestWaiting(null)
        val job = scope.launch {
            roomsStartJoining(pin, roomId, roomKey, hostName,
                guestName, password, passcode, context, joinState)
        }
        // Any earlier job in jobState is overwritten here, not cancelled.
        jobState.value = job
    }
}
