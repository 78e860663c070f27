/*
 * Gives the outcomes of adding a friend as the guest; only Added and Failed carry data.
 */
package com.talvinex.hegemonlauncher.p2p.friends

/** Rezultatul din perspectiva oaspetelui. */
sealed class FriendGuestResult {
    /**
     * Added holds the card together with the sas string.
     */
    class Added(val card: FriendCard, val sas: String) : FriendGuestResult()
    class Failed(val reason: String) : FriendGuestResult()
    object WrongPin : FriendGuestResult()
    object Denied : FriendGuestResult()
    object Cancelled : FriendGuestResult()
}
