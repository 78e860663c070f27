package com.talvinex.hegemonlauncher.p2p.db

/** Access to friend rows keyed by userKeyHex, and to the device rows listed under each friend. */
interface FriendDao {
    suspend fun getFriend(userKeyHex: String): FriendEntity?

    suspend fun getAllFriends(): List<FriendEntity>

    suspend fun insertFriend(friend: FriendEntity)

    suspend fun deleteFriend(userKeyHex: String)

    /** Devices of one friend, most recently seen first. */
    suspend fun getFriendDevices(userKeyHex: String): List<FriendDeviceEntity>

    suspend fun getAllFriendDevices(): List<FriendDeviceEntity>

    suspend fun insertFriendDevice(friendDevice: FriendDeviceEntity)

    suspend fun deleteFriendDevice(deviceKeyHex: String)

    suspend fun deleteFriendDevices(userKeyHex: String)
}
