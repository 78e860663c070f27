package com.talvinex.hegemonlauncher.p2p.friends

import com.talvinex.hegemonlauncher.p2p.db.FriendEntity

/**
 * Rezultatul adăugării unui prieten în lista locală.
 */
sealed class AddFriendResult {
    class Added(val friend: FriendEntity) : AddFriendResult()

    /** Aceeași identitate deja în listă. */
    class AlreadyFriend(val friend: FriendEntity) : AddFriendResult()

    /**
     * Carries the existing entries whose name clashes with the new one.
     */
    class NameCollision(val existing: List<FriendEntity>) : AddFriendResult()

    /** Încerci să îți pui propria adresă ca prietenă. */
    object IsSelf : AddFriendResult()

    /**
     * The default reason is for a card that failed certificate checks.
     */
    class Invalid(val reason: String = "cartea de vizită nu are un certificat valid") :
        AddFriendResult()
}
