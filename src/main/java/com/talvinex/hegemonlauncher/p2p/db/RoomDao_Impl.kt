/*
 * Runs each RoomDao method as a single SQL statement over three tables: room_devices keyed by
 * device, room_events keyed by event id, and room_keys keyed by rekey id, each row tied to a room
 * id. Devices and keys are written with INSERT OR REPLACE, so writing one again replaces it.
 * Events use INSERT OR IGNORE, so a stored event is never overwritten. Event rows are read through
 * readEvent, and the other readers map their columns inline.
 */
package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement

/** Room data access for room_devices, room_events and room_keys. */
class RoomDao_Impl(private val __db: RoomDatabase) : RoomDao {

    override suspend fun insertDevice(device: RoomDeviceEntity) {
        __db.execute(
            "INSERT OR REPLACE INTO `room_devices` (`deviceKeyHex`,`userKeyHex`,`certificate`,`lastSeenMillis`) VALUES (?,?,?,?)",
            device.deviceKeyHex, device.userKeyHex, device.certificate, device.lastSeenMillis,
        )
    }

    /**
     * Descending lastSeenMillis puts the most recently seen device at index 0.
     */
    override suspend fun getDevicesForUser(userKeyHex: String): List<RoomDeviceEntity> =
        __db.queryRows("SELECT * FROM room_devices WHERE userKeyHex = ? ORDER BY lastSeenMillis DESC", userKeyHex) { _, c ->
            RoomDeviceEntity(c.text("deviceKeyHex"), c.text("userKeyHex"), c.blob("certificate"), c.long("lastSeenMillis"))
        }

    /**
     * OR IGNORE keeps the first copy of an event id, so a later insert with different bytes or
     * receivedAtMillis changes nothing.
     */
    override suspend fun insertEvent(event: RoomEventEntity): Long = __db.execute(
        "INSERT OR IGNORE INTO `room_events` (`eventIdHex`,`roomIdHex`,`bytes`,`receivedAtMillis`) VALUES (?,?,?,?)",
        event.eventIdHex, event.roomIdHex, event.bytes, event.receivedAtMillis, insert = true,
    )

    /**
     * There is no ORDER BY, so events come back in whatever order the database yields.
     */
    override suspend fun getEventsForRoom(roomIdHex: String): List<RoomEventEntity> =
        __db.queryRows("SELECT * FROM room_events WHERE roomIdHex = ?", roomIdHex, read = ::readEvent)

    override suspend fun findEventById(eventIdHex: String): RoomEventEntity? =
        __db.queryRows("SELECT * FROM room_events WHERE eventIdHex = ?", eventIdHex, read = ::readEvent).firstOrNull()

    override suspend fun deleteEvent(eventIdHex: String) {
        __db.execute("DELETE FROM room_events WHERE eventIdHex = ?", eventIdHex)
    }

    override suspend fun deleteEventsForRoom(roomIdHex: String) {
        __db.execute("DELETE FROM room_events WHERE roomIdHex = ?", roomIdHex)
    }

    /**
     * DISTINCT lists each room once, and only rooms that still have events, so a room whose events
     * were all deleted drops out.
     */
    override suspend fun roomIds(): List<String> =
        __db.queryRows("SELECT DISTINCT roomIdHex FROM room_events") { _, c -> c.text("roomIdHex") }

    override suspend fun insertRoomKey(key: RoomKeyEntity) {
        __db.execute(
            "INSERT OR REPLACE INTO `room_keys` (`rekeyIdHex`,`roomIdHex`,`sealedKey`) VALUES (?,?,?)",
            key.rekeyIdHex, key.roomIdHex, key.sealedKey,
        )
    }

    override suspend fun getRoomKey(rekeyIdHex: String): RoomKeyEntity? =
        __db.queryRows("SELECT * FROM room_keys WHERE rekeyIdHex = ?", rekeyIdHex) { _, c ->
            RoomKeyEntity(c.text("rekeyIdHex"), c.text("roomIdHex"), c.blob("sealedKey"))
        }.firstOrNull()

    /**
     * Removes every key of the room, whatever its rekey id.
     */
    override suspend fun deleteRoomKeys(roomIdHex: String) {
        __db.execute("DELETE FROM room_keys WHERE roomIdHex = ?", roomIdHex)
    }

    private fun readEvent(st: SQLiteStatement, c: Columns) =
        RoomEventEntity(c.text("eventIdHex"), c.text("roomIdHex"), c.blob("bytes"), c.long("receivedAtMillis"))
}
