/*
 * Gives the outcomes of adding a friend as the host; only Added and Failed carry data.
 */
package com.talvinex.hegemonlauncher.p2p.friends

/** Rezultatul din perspectiva gazdei. */
sealed class FriendHostResult {
    /**
     * Unlike the guest's Added, this one holds only the card and no sas string.
     */
    class Added(val card: FriendCard) : FriendHostResult()
    class Failed(val reason: String) : FriendHostResult()
    object TooManyAttempts : FriendHostResult()
    object Expired : FriendHostResult()
    object Denied : FriendHostResult()
    object CancelledByGuest : FriendHostResult()
}
