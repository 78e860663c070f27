/*
 * Maps friends and friend_devices rows to FriendEntity and FriendDeviceEntity, a friend's devices
 * linked by userKeyHex; each method is one statement through the shared helpers.
 */
package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement

/** Room data access for the friends and friend_devices tables. */
class FriendDao_Impl(private val __db: RoomDatabase) : FriendDao {

    override suspend fun getFriend(userKeyHex: String): FriendEntity? =
        __db.queryRows("SELECT * FROM friends WHERE userKeyHex = ?", userKeyHex, read = ::readFriend).firstOrNull()

    /**
     * COLLATE NOCASE sorts aliases ignoring ASCII letter case, so "bob" and "Bob" sort together.
     */
    override suspend fun getAllFriends(): List<FriendEntity> =
        __db.queryRows("SELECT * FROM friends ORDER BY alias COLLATE NOCASE", read = ::readFriend)

    override suspend fun insertFriend(friend: FriendEntity) {
        // INSERT OR REPLACE: re-adding a friend that collides on a unique key overwrites the
        // stored row, including blockedAtMillis and sharePresence.
        __db.execute(
            "INSERT OR REPLACE INTO `friends` (`userKeyHex`,`alias`,`profileName`,`addedAtMillis`,`blockedAtMillis`,`sharePresence`) VALUES (?,?,?,?,?,?)",
            friend.userKeyHex, friend.alias, friend.profileName, friend.addedAtMillis, friend.blockedAtMillis,
            friend.sharePresence,
        )
    }

    /**
     * Deletes only the friends row; that friend's friend_devices rows stay until
     * deleteFriendDevices is called with the same key.
     */
    override suspend fun deleteFriend(userKeyHex: String) {
        __db.execute("DELETE FROM friends WHERE userKeyHex = ?", userKeyHex)
    }

    override suspend fun getFriendDevices(userKeyHex: String): List<FriendDeviceEntity> =
        __db.queryRows("SELECT * FROM friend_devices WHERE userKeyHex = ? ORDER BY lastSeenMillis DESC", userKeyHex, read = ::readDevice)

    /**
     * No ORDER BY, so row order is whatever SQLite returns.
     */
    override suspend fun getAllFriendDevices(): List<FriendDeviceEntity> =
        __db.queryRows("SELECT * FROM friend_devices", read = ::readDevice)

    override suspend fun insertFriendDevice(friendDevice: FriendDeviceEntity) {
        // Replacing on conflict lets a later save store a newer lastSeenMillis for a device that
        // collides on a unique key.
        __db.execute(
            "INSERT OR REPLACE INTO `friend_devices` (`deviceKeyHex`,`userKeyHex`,`certificate`,`lastSeenMillis`) VALUES (?,?,?,?)",
            friendDevice.deviceKeyHex, friendDevice.userKeyHex, friendDevice.certificate, friendDevice.lastSeenMillis,
        )
    }

    override suspend fun deleteFriendDevice(deviceKeyHex: String) {
        __db.execute("DELETE FROM friend_devices WHERE deviceKeyHex = ?", deviceKeyHex)
    }

    /**
     * Removes every device row listed under that user key.
     */
    override suspend fun deleteFriendDevices(userKeyHex: String) {
        __db.execute("DELETE FROM friend_devices WHERE userKeyHex = ?", userKeyHex)
    }

    /**
     * blockedAtMillis is the only nullable column read; booleans come back as nonzero checks.
     */
    private fun readFriend(st: SQLiteStatement, c: Columns) = FriendEntity(
        c.text("userKeyHex"), c.text("alias"), c.text("profileName"), c.long("addedAtMillis"),
        c.longOrNull("blockedAtMillis"), c.bool("sharePresence"),
    )

    private fun readDevice(st: SQLiteStatement, c: Columns) =
        FriendDeviceEntity(c.text("deviceKeyHex"), c.text("userKeyHex"), c.blob("certificate"), c.long("lastSeenMillis"))
}
