/*
 * Declares nine operations on friends and their devices, each keyed by userKeyHex or given an
 * entity, with a continuation as the last parameter.
 */
package com.talvinex.hegemonlauncher.p2p.db;

public interface FriendDao {
    Object getFriendDevices(String userKeyHex, r9.c_2 continuation);

    Object getFriend(String userKeyHex, t9.c_2 continuation);

    Object getAllFriends(r9.c_2 continuation);

    Object getBlockedFriend(String userKeyHex, t9.c_2 continuation);

    Object insertFriendDevice(FriendDeviceEntity friendDevice, t9.c_2 continuation);

    Object deleteFriend(String userKeyHex, r9.c_2 continuation);

    Object deleteFriendDevices(String userKeyHex, t9.c_2 continuation);

    Object insertFriend(FriendEntity friend, t9.c_2 continuation);

    Object deleteAllFriends(t9.c_2 continuation);
}
