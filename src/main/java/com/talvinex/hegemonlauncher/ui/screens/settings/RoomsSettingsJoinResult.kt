package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import kotlinx.coroutines.CompletableDeferred

// Shows the guest confirmation screen and suspends until the user answers it.
internal suspend fun awaitGuestConfirm(
    screen: MutableState<RoomsScreen?>,
    host: String,
    members: Int,
    card: FriendCard,
    room: String,
): Boolean {
    val decision = CompletableDeferred<Boolean>()
    // Only the first answer counts: complete() ignores later calls, and await() suspends until the
    // screen's callback fires.
    screen.value = RoomsScreen.GuestConfirm(host, members, card, room) { decision.complete(it) }
    return decision.await()
}
