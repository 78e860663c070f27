package com.talvinex.hegemonlauncher.p2p.pairing

/** Outcome of the guest side after the host decided. */
sealed class GuestResult {
    /** Paired: the pairing grant and the SAS code. */
    class Joined(val grant: PairingGrant, private val sas: String) : GuestResult()

    /** Host denied the request. */
    object Denied : GuestResult()

    /** PIN mismatch. */
    object WrongPin : GuestResult()

    /**
     * Pairing ended for another cause, described in reason as text.
     */
    class Failed(val reason: String) : GuestResult()
}
