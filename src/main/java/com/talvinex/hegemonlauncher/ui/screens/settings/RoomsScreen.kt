/*
 * Lists each state the rooms screen can be in, so code that shows the screen can match on the
 * subtype. Each state carries the data for that screen. HostApproval and GuestConfirm also carry a
 * decide callback that takes the user's Boolean choice.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.friends.FriendRequest
import com.talvinex.hegemonlauncher.p2p.rooms.RoomMember

/** States of the rooms screen. */
sealed interface RoomsScreen {
    /**
     * Home is a single object, while the other states are plain classes, so two of them holding
     * the same data are not equal.
     */
    object Home : RoomsScreen
    class CreateName(val initial: String = "") : RoomsScreen
    class Keypad(val pin: String) : RoomsScreen
    class HostWaiting(val roomHex: String, val pin: String?) : RoomsScreen
    class HostApproval(
        val roomHex: String,
        val request: FriendRequest,
        val decide: (Boolean) -> Unit,
    ) : RoomsScreen
    class GuestWaiting(val sas: String?) : RoomsScreen
    class GuestConfirm(
        val roomName: String,
        val members: Int,
        val host: FriendCard,
        val sas: String,
        val decide: (Boolean) -> Unit,
    ) : RoomsScreen
    class Detail(val roomHex: String) : RoomsScreen

    /** Confirm leaving (or, for the host, closing) a room. */
    class ConfirmLeave(val roomHex: String, val close: Boolean) : RoomsScreen

    class Rename(val roomHex: String, val initial: String) : RoomsScreen

    /** Actions menu for one room member. */
    class MemberActions(val roomHex: String, val member: RoomMember) : RoomsScreen
    class Message(val text: String) : RoomsScreen
}
