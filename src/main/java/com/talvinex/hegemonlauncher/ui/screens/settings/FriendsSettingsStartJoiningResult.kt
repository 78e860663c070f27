package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import kotlinx.coroutines.CompletableDeferred

/**
 * Asks the guest to confirm the host's [card], listing existing friends that match it, and suspends
 * until the guest decides.
 */
internal suspend fun awaitGuestConfirm(
    runtime: P2pRuntime,
    screen: MutableState<FriendsScreen>,
    card: FriendCard,
    withWorkingFriends: String,
): Boolean {
    val answer = CompletableDeferred<Boolean>()
    // Matching friends are looked up before the screen is shown, so they appear alongside the
    // card.
    val collisions = runtime.friends.findCollisions(card)
    screen.value = FriendsScreen.GuestConfirm(
        card = card,
        withWorkingFriends = withWorkingFriends,
        collisions = collisions,
        onDecision = { answer.complete(it) },
    )
    // Only the first decision counts; later onDecision calls leave the result unchanged.
    return answer.await()
}
