/*
 * Maps KnownDeviceEntity to and from known_devices rows; reads share readDevice and writes go
 * through execute, which binds isSelf and shareAccounts as 1 or 0.
 */
package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.RoomDatabase

/** Room data access for the known_devices table. */
class DeviceDao_Impl(private val __db: RoomDatabase) : DeviceDao {

    override suspend fun insertDevice(device: KnownDeviceEntity) {
        // INSERT OR REPLACE: adding a device that collides on a unique key overwrites the whole
        // stored row, including any revocation fields.
        __db.execute(
            "INSERT OR REPLACE INTO `known_devices` (`deviceKeyHex`,`userKeyHex`,`name`,`certificate`,`addedAtMillis`,`revokedAtMillis`,`isSelf`,`shareAccounts`,`revocationSignature`) VALUES (?,?,?,?,?,?,?,?,?)",
            device.deviceKeyHex, device.userKeyHex, device.name, device.certificate, device.addedAtMillis,
            device.revokedAtMillis, device.isSelf, device.shareAccounts, device.revocationSignature,
        )
    }

    override suspend fun getAllDevices(): List<KnownDeviceEntity> =
        __db.queryRows("SELECT * FROM known_devices ORDER BY addedAtMillis", read = ::readDevice)

    override suspend fun getDevice(deviceKeyHex: String): KnownDeviceEntity? =
        __db.queryRows("SELECT * FROM known_devices WHERE deviceKeyHex = ?", deviceKeyHex, read = ::readDevice).firstOrNull()

    /**
     * A device counts as active only while revokedAtMillis is NULL; revokeDevice is what sets it.
     */
    override suspend fun getActiveDevices(): List<KnownDeviceEntity> =
        __db.queryRows("SELECT * FROM known_devices WHERE revokedAtMillis IS NULL ORDER BY addedAtMillis", read = ::readDevice)

    /**
     * An unknown key updates no row and raises no error.
     */
    override suspend fun revokeDevice(deviceKeyHex: String, revokedAtMillis: Long, revocationSignature: ByteArray) {
        __db.execute(
            "UPDATE known_devices SET revokedAtMillis = ?, revocationSignature = ? WHERE deviceKeyHex = ?",
            revokedAtMillis, revocationSignature, deviceKeyHex,
        )
    }

    /**
     * name, revokedAtMillis and revocationSignature are the only columns read with nullable
     * getters; the rest use non-null getters.
     */
    private fun readDevice(st: androidx.sqlite.SQLiteStatement, c: Columns) = KnownDeviceEntity(
        c.text("deviceKeyHex"), c.text("userKeyHex"), c.textOrNull("name"), c.blob("certificate"),
        c.long("addedAtMillis"), c.longOrNull("revokedAtMillis"), c.bool("isSelf"), c.bool("shareAccounts"),
        c.blobOrNull("revocationSignature"),
    )
}
