package com.talvinex.hegemonlauncher.p2p.pairing

import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate

/** Outcome of an incoming handshake on the host side. */
sealed class HostResult {
    /** Pairing succeeded. */
    class Paired(
        val guestCertificate: DeviceCertificate,
        val guestName: String,
        /** Whether the host shares its accounts with the guest. */
        val shareAccounts: Boolean,
    ) : HostResult()

    /** Host denied the request. */
    object Denied : HostResult()

    object Expired : HostResult()

    object TooManyAttempts : HostResult()
    /**
     * Unlike GuestResult.Failed, reason may be null here, so callers must handle a missing
     * message.
     */
    class Failed(val reason: String?) : HostResult()
}
