/*
 * Toggles a friend's blocked state through the runtime, then returns the Friends screen to Home.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import kotlinx.coroutines.Job

private suspend fun blockOrUnblockFriend(
    runtime: P2pRuntime,
    friend: FriendEntity,
    jobState: MutableState<Job?>,
    screenState: MutableState<FriendsScreen>,
) {
    // A null blockedAtMillis means not blocked, so this blocks; any timestamp makes it unblock.
    runtime.blockFriend(friend.userKeyHex.hexToBytes(), block = friend.blockedAtMillis == null)
    // Runs only after blockFriend returns.
    resetToHome(jobState, screenState)
}
