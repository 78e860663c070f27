/*
 * Outcomes of scheduling a WatchParty, two of which carry the party id.
 */
package com.talvinex.hegemonlauncher.p2p.rec

/** Rezultatul unei programări de WatchParty. */
sealed class WatchPartyResult {
    class Scheduled(val partyId: String) : WatchPartyResult()

    object NotRecommended : WatchPartyResult()

    class AlreadyExists(val partyId: String) : WatchPartyResult()

    object Invalid : WatchPartyResult()
}
