package com.talvinex.hegemonlauncher.p2p.identity

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey

class Identity(
    val root: SigningKey,
    val device: SigningKey,
    val certificate: DeviceCertificate,
) {
    /**
     * SKEW_MS is one day, CERT_VALIDITY_MS 365 days and RENEW_BEFORE_MS 30 days. Backdating
     * notBefore by SKEW_MS lets a peer whose clock lags by up to a day accept a fresh certificate.
     */
    companion object {
        /** Toleranța la inegalitatea de ceas dintre două dispozitive. */
        const val SKEW_MS = 24L * 60 * 60 * 1000

        /** Validitatea unui certificat proaspăt emis. */
        const val CERT_VALIDITY_MS = 365L * 24 * 60 * 60 * 1000

        /** Cu cât înainte de expirare se reînnoiește. */
        const val RENEW_BEFORE_MS = 30L * 24 * 60 * 60 * 1000
    }

    /** Certifică o altă cheie de dispozitiv. */
    fun issueDeviceCertificate(deviceKey: ByteArray, now: Long): DeviceCertificate =
        DeviceCertificate.issue(
            root, deviceKey,
            notBefore = now - Identity.SKEW_MS,
            notAfter = now + Identity.CERT_VALIDITY_MS,
        )
}
