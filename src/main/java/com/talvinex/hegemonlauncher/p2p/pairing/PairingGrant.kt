package com.talvinex.hegemonlauncher.p2p.pairing

import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate

/**
 * What the host sends the guest when it approves a pairing — the rootSeed and the
 * certificates of the guest, the host and the host's siblings.
 */
class PairingGrant(
    val rootSeed: ByteArray,
    val hostDeviceKey: ByteArray,
    val guestCertificate: DeviceCertificate,
    val hostCertificate: DeviceCertificate,
    val siblings: List<DeviceCertificate>,
    val shareAccounts: Boolean,
    val hostName: String?,
)
