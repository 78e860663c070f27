/*
 * Lists every state of the friends settings screen as one sealed interface. It covers the host
 * PIN, guest keypad and SAS waiting steps, the confirmation and approval cards, renaming and
 * per-friend actions. Keypad starts from an empty pin, and EditName may have no friend, with
 * initial text supplied separately.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.friends.FriendRequest

/** What the friends screen is showing — a message, the host PIN, the PIN keypad, an approval card, … */
internal sealed interface FriendsScreen {
    data object Home : FriendsScreen
    data class Message(val text: String) : FriendsScreen
    data class HostWaiting(val pin: String?) : FriendsScreen
    data class Keypad(val pin: String = "") : FriendsScreen
    data class GuestWaiting(val sas: String?) : FriendsScreen
    /**
     * GuestConfirm and HostApproval carry a list of colliding FriendEntity rows beside the peer or
     * request, plus a respond callback that takes the yes or no answer. Because they are data
     * classes, equals compares that callback by reference.
     */
    data class GuestConfirm(
        val peer: FriendCard,
        val sas: String,
        val collisions: List<FriendEntity>,
        val respond: (Boolean) -> Unit,
    ) : FriendsScreen

    data class HostApproval(
        val request: FriendRequest,
        val collisions: List<FriendEntity>,
        val respond: (Boolean) -> Unit,
    ) : FriendsScreen

    data class EditName(val friend: FriendEntity?, val initial: String) : FriendsScreen
    data class Actions(val friend: FriendEntity) : FriendsScreen
}
