package com.talvinex.hegemonlauncher.p2p.db

/** Own devices of this user (known_devices). */
interface DeviceDao {
    suspend fun insertDevice(device: KnownDeviceEntity)

    suspend fun getAllDevices(): List<KnownDeviceEntity>

    suspend fun getDevice(deviceKeyHex: String): KnownDeviceEntity?

    /** Devices not revoked, oldest first. */
    suspend fun getActiveDevices(): List<KnownDeviceEntity>

    /** Records the revocation time and signature of the device with that key. */
    suspend fun revokeDevice(deviceKeyHex: String, revokedAtMillis: Long, revocationSignature: ByteArray)
}
