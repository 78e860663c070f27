package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.friends.FriendCard

/** Result of a guest answering a room invite. */
sealed class RoomHostResult {
    /** [card] is the guest's card. */
    class Added(val card: FriendCard) : RoomHostResult()
    object Denied : RoomHostResult()
    object TooManyAttempts : RoomHostResult()
    object Expired : RoomHostResult()
    object DeclinedByGuest : RoomHostResult()
    object NotAllowed : RoomHostResult()
    /**
     * Unlike the guest-side Failed, reason may be null here, so check before use.
     */
    class Failed(val reason: String?) : RoomHostResult()
}
