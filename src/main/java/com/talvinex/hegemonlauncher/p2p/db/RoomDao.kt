package com.talvinex.hegemonlauncher.p2p.db

/** Room (group) events, keys and member devices. */
interface RoomDao {
    suspend fun insertDevice(device: RoomDeviceEntity)

    /** Devices of one user, most recently seen first. */
    suspend fun getDevicesForUser(userKeyHex: String): List<RoomDeviceEntity>

    /** Inserts the event unless its id is stored; returns the row id, or -1 when it was ignored. */
    suspend fun insertEvent(event: RoomEventEntity): Long

    suspend fun getEventsForRoom(roomIdHex: String): List<RoomEventEntity>

    suspend fun findEventById(eventIdHex: String): RoomEventEntity?

    suspend fun deleteEvent(eventIdHex: String)

    suspend fun deleteEventsForRoom(roomIdHex: String)

    /** Ids of every room with stored events. */
    suspend fun roomIds(): List<String>

    suspend fun insertRoomKey(key: RoomKeyEntity)

    suspend fun getRoomKey(rekeyIdHex: String): RoomKeyEntity?

    suspend fun deleteRoomKeys(roomIdHex: String)
}
