/*
 * Builds the ordered list of focus ids for the current Friends screen and hands it to
 * TVFocusManager as the chain for areaId.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal fun updateFocusChain(
    friends: List<FriendEntity>,
    areaId: String,
    screenState: MutableState<FriendsScreen>,
) {
    val s = screenState.value
    // For Home with two friends the chain is friends_name, friends_share_seen, friends_row_0,
    // friends_row_1, friends_add, friends_join. Screens without a branch pass an empty list.
    val ids: List<String> = when (s) {
        is FriendsScreen.Home -> listOf("friends_name", "friends_share_seen") +
            friends.indices.map { i -> "friends_row_$i" } + listOf("friends_add", "friends_join")
        is FriendsScreen.HostApproval -> listOf("friends_approve", "friends_deny")
        is FriendsScreen.GuestConfirm -> listOf("friends_confirm_yes", "friends_confirm_no")
        is FriendsScreen.Actions -> listOf(
            "friends_action_presence", "friends_action_block", "friends_action_rename",
            "friends_action_remove", "friends_action_back",
        )
        else -> emptyList()
    }
    TVFocusManager.getInstance().setFocusChain(areaId, ids)
}
