package com.talvinex.hegemonlauncher.p2p.sync

import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import java.nio.ByteBuffer

object DeviceMerge {
    /**
     * Changing this tag changes every revocation byte string, so bytes built with the old tag will
     * no longer match.
     */
    private val DOMAIN = "hegemon/device-revoke/v1".toByteArray(Charsets.UTF_8)

    /** Domain tag, then the device key, then the time as a big-endian long. */
    fun revocationBytes(revokedAtMillis: Long, deviceKey: ByteArray): ByteArray =
        DOMAIN + deviceKey + ByteBuffer.allocate(8).putLong(revokedAtMillis).array()

    class Known(val deviceKey: ByteArray, val revokedAtMillis: Long?)

    class Changes(
        val toAdd: List<DeviceCertificate>,
        val toRevoke: List<Revocation>
    )
}
