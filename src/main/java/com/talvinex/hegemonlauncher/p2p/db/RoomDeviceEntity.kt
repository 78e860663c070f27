package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A room member's device, keyed by device key, with its certificate. */
@Entity(tableName = "room_devices", indices = [Index("userKeyHex")])
class RoomDeviceEntity(
    @PrimaryKey val deviceKeyHex: String,
    val userKeyHex: String,
    val certificate: ByteArray,
    val lastSeenMillis: Long,
)
