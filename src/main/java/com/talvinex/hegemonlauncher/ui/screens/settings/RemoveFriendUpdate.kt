/*
 * Removes a friend through the runtime by their hex user key, decoded to bytes, then returns the
 * Friends screen to Home.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import kotlinx.coroutines.Job

private suspend fun removeFriendAndReset(
    runtime: P2pRuntime,
    friend: FriendEntity,
    jobState: MutableState<Job?>,
    screenState: MutableState<FriendsScreen>,
) {
    runtime.removeFriend(friend.userKeyHex.hexToBytes())
    // Runs only after removeFriend returns; an exception there skips the reset.
    resetToHome(jobState, screenState)
}
