/*
 * Record tying a device key to a user key, with certificate and last-seen time.
 */
package com.talvinex.hegemonlauncher.p2p.db

class FriendDeviceEntity(val deviceKeyHex: String, val userKeyHex: String, val certificate: ByteArray, val lastSeenMillis: Long)
