/*
 * Keeps the group of known devices in the DAO and trades it with peers as a Devices message of
 * certificates plus signed revocations. outgoing builds that message from stored rows, and
 * incoming reads one back. Incoming keeps only revocations that verify against the user's root
 * public key. It then enrolls certificates that carry that user key, are valid now, and are
 * neither stored nor revoked in the same message, and only after that applies revocations to
 * stored devices. revoke produces such revocations locally, and the read helpers decide which
 * peers are listed, treated as revoked or shown the accounts section.
 */
package com.talvinex.hegemonlauncher.p2p.sync

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.db.DeviceDao
import com.talvinex.hegemonlauncher.p2p.db.KnownDeviceEntity
import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.identity.Identity

/**
 * identity is called again in incoming and revoke, so each call uses whatever keys it returns at
 * that moment.
 */
class DeviceGroup(
    private val dao: DeviceDao,
    private val identity: () -> Identity,
) : DeviceExchange {

    /**
     * Wall-clock time feeds certificate validity checks, addedAtMillis and revocation timestamps.
     */
    private val clock: () -> Long = { System.currentTimeMillis() }

    override suspend fun outgoing(): SyncMessage.Devices {
        val devices = dao.getAllDevices()
        // Revoked devices send no certificate, and a revoked row without a stored signature is
        // sent in neither list.
        val certificates = devices.filter { it.revokedAtMillis == null }.map { it.certificate }
        val revocations = devices.filter {
            it.revokedAtMillis != null && it.revocationSignature != null
        }.map {
            Revocation(
                deviceKey = hexToBytes(it.deviceKeyHex),
                atMillis = it.revokedAtMillis!!,
                signature = it.revocationSignature!!,
            )
        }
        return SyncMessage.Devices(certificates, revocations)
    }

    override suspend fun incoming(received: SyncMessage.Devices) {
        // Revoked rows are included too, so a certificate for any stored key, revoked or not, is
        // never re-added.
        val ownKnown = dao.getAllDevices().associate { entity ->
            entity.deviceKeyHex to DeviceMerge.Known(
                deviceKey = hexToBytes(entity.deviceKeyHex),
                revokedAtMillis = entity.revokedAtMillis,
            )
        }
        // This root public key both verifies revocations and must equal each certificate's
        // userKey.
        val userKey = identity().root.publicKey

        // Revocation-ul vine înainte de certificate: înrolarea unui dispozitiv revocat
        // trebuie refuzată de la bun început
        val revocations = received.revocations.filter { revocation ->
            SigningKey.verify(
                userKey,
                revocation.signature,
                DeviceMerge.revocationBytes(revocation.atMillis, revocation.deviceKey),
            )
        }
        // Revocations that fail verification are dropped entirely and block nothing.
        val effectivelyRevokedKeys = revocations.map { bytesToHex(it.deviceKey) }.toSet()

        val now = clock()
        // Certificates that fail to decode disappear through mapNotNull.
        val newCertificates = received.certificates
            .mapNotNull { DeviceCertificate.decode(it) }
            .filter { cert ->
                cert.userKey.contentEquals(userKey) && cert.isValidAt(now)
            }
            .filter { cert ->
                val hex = bytesToHex(cert.deviceKey)
                // For example, a certificate whose key also has a verified revocation in this same
                // message is refused, even though the device is not stored yet.
                hex !in ownKnown && hex !in effectivelyRevokedKeys
            }
            .distinctBy { bytesToHex(it.deviceKey) }

        // A stored device that is already revoked keeps its original time and signature, and later
        // revocations for it are ignored.
        val newRevocations = revocations.filter { revocation ->
            val known = ownKnown[bytesToHex(revocation.deviceKey)]
            known?.revokedAtMillis == null
        }.distinctBy { bytesToHex(it.deviceKey) }

        val changes = DeviceMerge.Changes(toAdd = newCertificates, toRevoke = newRevocations)
        // New devices get no name and account sharing off, and are enrolled before any revocation
        // is applied.
        for (certificate in changes.toAdd) {
            add(certificate, displayName = null, isShareAccounts = false)
        }
        for (revocation in changes.toRevoke) {
            val hex = bytesToHex(revocation.deviceKey)
            if (dao.getDevice(hex) != null) {
                dao.revokeDevice(hex, revocation.atMillis, revocation.signature)
            }
            // Revocation pentru un dispozitiv necunoscut se ignoră
        }
    }

    /** Toate dispozitivele din DAO, inclusiv cel curent. */
    suspend fun devices(): List<KnownDeviceEntity> = dao.getActiveDevices()

    /**
     * Înrolează dispozitivul din certificat; fără overwrite, un dispozitiv deja
     * cunoscut rămâne neschimbat.
     */
    suspend fun add(
        certificate: DeviceCertificate,
        displayName: String?,
        isShareAccounts: Boolean = false,
        isSelf: Boolean = false,
        overwrite: Boolean = false,
    ) {
        val hex = bytesToHex(certificate.deviceKey)
        // With overwrite false, a second add for the same key leaves the existing row, name and
        // flags untouched.
        if (!overwrite && dao.getDevice(hex) != null) return   // nu suprascrie cunoscutul
        // Every inserted row starts unrevoked, with addedAtMillis taken from the clock.
        dao.insertDevice(
            KnownDeviceEntity(
                deviceKeyHex = hex,
                userKeyHex = bytesToHex(certificate.userKey),
                name = displayName,
                certificate = certificate.encode(),
                addedAtMillis = clock(),
                revokedAtMillis = null,
                isSelf = isSelf,
                shareAccounts = isShareAccounts,
                revocationSignature = null,
            ),
        )
    }

    /**
     * Filtrează protocoalele oferite astfel încât `accounts` să rămână doar la peer-ii
     * cu isShareAccounts = true.
     */
    suspend fun allowedSections(
        provider: ByteArray,
        protocols: Set<String>,
    ): Set<String> {
        val known = dao.getDevice(bytesToHex(provider))
        // An unknown provider counts as not sharing, so {"accounts", "x"} becomes {"x"}.
        return if (known?.shareAccounts == true) protocols else protocols - ACCOUNTS_SECTION
    }

    /** `true` dacă dispozitivul este revocat. */
    suspend fun isRevoked(deviceKey: ByteArray): Boolean =
        dao.getDevice(bytesToHex(deviceKey))?.revokedAtMillis != null

    /** Peer-ii: dispozitivele din DAO, fără cel curent. */
    suspend fun peers(): List<KnownDeviceEntity> = dao.getActiveDevices().filter { entity ->
        // gardă: fără dispozitivul propriu
        !entity.isSelf
    }

    /**
     * Revocă local un dispozitiv: semnează revocation-ul cu root key, persistă.
     */
    suspend fun revoke(deviceKey: ByteArray) {
        val ownIdentity = identity()
        // Revoking the current device throws IllegalArgumentException before anything is signed.
        require(!deviceKey.contentEquals(ownIdentity.device.publicKey)) {
            "nu poți revoca dispozitivul curent"
        }
        // The stored time is the same one that was signed, so receivers can rebuild revocationBytes
        // from atMillis and the key.
        val now = clock()
        val revocation = Revocation(
            deviceKey = deviceKey.copyOf(),
            atMillis = now,
            signature = ownIdentity.root.sign(
                DeviceMerge.revocationBytes(now, deviceKey),
            ),
        )
        // The stored time and signature are what outgoing later sends, so peers can verify them
        // with the root public key.
        dao.revokeDevice(bytesToHex(deviceKey), revocation.atMillis, revocation.signature)
    }

    companion object {
        /** Secțiune supusă filtrului isShareAccounts. */
        const val ACCOUNTS_SECTION = "accounts"
    }
}
