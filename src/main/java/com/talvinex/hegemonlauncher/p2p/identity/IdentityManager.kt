/*
 * Loads or builds this device's identity from the vault: a root signing key, a per-device signing
 * key, and a certificate from root to device. loadOrCreate resolves the root first and then the
 * device key. It reuses the stored certificate only if it matches both keys and is not near
 * expiry; otherwise it issues and saves a new one. adopt swaps in an outside root once its
 * certificate checks out. Freshly generated and adopted seeds are also passed to the seed backup.
 */
package com.talvinex.hegemonlauncher.p2p.identity

import com.talvinex.hegemonlauncher.p2p.backup.SeedBackup
import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey

class IdentityManager(
    private val vault: KeyVault,
    private val backup: SeedBackup,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    private companion object {
        const val ROOT = "identity_root"
        const val DEVICE = "identity_device"
        const val CERT = "device_certificate"
    }

    suspend fun loadOrCreateRoot(): SigningKey {
        vault.read(ROOT)?.let { return SigningKey(it) }
        // A backup seed is used only if it is exactly 32 bytes; any other size falls through to a
        // newly generated key.
        val fromSeedPhrase = backup.restoreSeed()?.takeIf { it.size == 32 }
        if (fromSeedPhrase != null) {
            vault.writeSecret(ROOT, fromSeedPhrase)
            return SigningKey(fromSeedPhrase)
        }
        val fresh = SigningKey.generate()
        vault.writeSecret(ROOT, fresh.seed)
        backup.storeSeed(fresh.seed)
        return fresh
    }

    /** Ia identitatea existentă sau o creează; reînnoiește certificatul dacă e nevoie. */
    suspend fun loadOrCreate(): Identity {
        val root = loadOrCreateRoot()

        val device = vault.read(DEVICE)?.let(::SigningKey) ?: run {
            SigningKey.generate().also { vault.writeSecret(DEVICE, it.seed) }
        }

        val now = clock()
        val existing = vault.fileFor(CERT).takeIf { it.exists() }?.readBytes()
        var certificate = existing
            ?.let(DeviceCertificate::decode)
            ?.takeIf {
                it.userKey.contentEquals(root.publicKey) &&
                    it.deviceKey.contentEquals(device.publicKey) &&
                    it.isValidAt(now) &&
                    it.notAfterMillis - now > Identity.RENEW_BEFORE_MS
            }
        if (certificate == null) {
            certificate = DeviceCertificate.issue(
                root, device.publicKey,
                notBefore = now - Identity.SKEW_MS,
                notAfter = now + Identity.CERT_VALIDITY_MS,
            )
            vault.writeFile(CERT, certificate.encode())
        }
        return Identity(root, device, certificate).also {
            check(it.certificate.isValidAt(clock())) { "certificatul propriu nu e valid" }
        }
    }

    /**
     * Adoptă o identitate externă: certificatul trebuie să lege cheia de user
     * a noii identități de cheia acestui dispozitiv.
     */
    suspend fun adopt(seed: ByteArray, certificate: DeviceCertificate): Identity {
        val root = SigningKey(seed)
        val device = vault.read(DEVICE)?.let(::SigningKey)
            ?: error("lipsește cheia de dispozitiv")
        // Every check runs before any write, so a rejected certificate leaves the stored root,
        // certificate and backup unchanged.
        require(certificate.userKey.contentEquals(root.publicKey)) { "certificat pentru altă identitate" }
        require(certificate.deviceKey.contentEquals(device.publicKey)) { "certificat pentru alt dispozitiv" }
        require(certificate.isValidAt(clock())) { "certificat invalid" }
        vault.writeSecret(ROOT, seed)
        vault.writeFile(CERT, certificate.encode())
        backup.storeSeed(seed)
        return Identity(root, device, certificate)
    }
}
