/*
 * Converts friends, their devices and the local display name to and from keyed byte entries of one
 * sync section, using the two DAOs as storage. readAll encodes every stored row into a map. apply
 * decodes incoming changes and writes them back. In apply, a null value deletes the entry, and an
 * entry that is malformed or inconsistent is skipped without error. The injected clock supplies
 * device last-seen times and, when no profile exists yet, the profile creation time.
 */
package com.talvinex.hegemonlauncher.p2p.friends

import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.db.FriendDao
import com.talvinex.hegemonlauncher.p2p.db.FriendDeviceEntity
import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.p2p.db.LocalProfileEntity
import com.talvinex.hegemonlauncher.p2p.db.ProfileDao
import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.sync.SyncAdapter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

/**
 * The friends section of the sync model.
 *
 * Section contents:
 * - `friend:<user-key-hex>` — alias, profile name, added time, block time,
 *   presence sharing; a null value removes the friend.
 * - `dev:<device-key-hex>`  — [user-key (32B)][certificate wire encoding];
 *   a cert that fails to decode or whose keys don't match the entry is dropped.
 * - `profile:name`          — the own display name.
 */
class FriendsSyncAdapter(
    private val friends: FriendDao,
    private val profile: ProfileDao,
    private val clock: () -> Long = System::currentTimeMillis,
) : SyncAdapter {

    override val section: String = SECTION

    /**
     * Keys are unique per friend or device, so entries never overwrite each other.
     */
    override suspend fun readAll(): Map<String, ByteArray?> = HashMap<String, ByteArray?>().apply {
        friends.getAllFriends().forEach { friend ->
            put(
                "friend:" + friend.userKeyHex,
                ByteArrayOutputStream().also { out ->
                    DataOutputStream(out).apply {
                        writeUTF(friend.alias)
                        writeUTF(friend.profileName)
                        writeLong(friend.addedAtMillis)
                        // A null block time is encoded as -1; apply turns any negative value back
                        // into null.
                        writeLong(friend.blockedAtMillis ?: -1)
                        // The flag is written last so that apply can default it to false when the
                        // trailing byte is absent.
                        writeBoolean(friend.sharePresence)
                    }
                }.toByteArray(),
            )
        }
        // The value is the 32 bytes decoded from userKeyHex followed by the stored certificate
        // bytes, which gives the layout apply expects.
        friends.getAllFriendDevices().forEach { device ->
            put(
                "dev:" + device.deviceKeyHex,
                device.userKeyHex.hexToBytes() + device.certificate,
            )
        }
        // A null or blank name emits no key at all, rather than a null tombstone.
        profile.getLocalProfile()?.displayName?.takeIf { it.isNotBlank() }?.let {
            put("profile:name", it.toByteArray())
        }
    }

    /**
     * sortedBy on a Boolean puts false first, so friend keys precede all others; the sort is
     * stable, so the other keys keep the map's order.
     */
    override suspend fun apply(changes: Map<String, ByteArray?>) {
        // Friends before devices.
        changes.entries
            .sortedBy { !it.key.startsWith("friend:") }
            .forEach { (key, value) ->
        when {
            key.startsWith("friend:") -> {
                val userKeyHex = key.removePrefix("friend:")
                if (value == null) {
                    // Deletion tombstone.
                    friends.deleteFriendDevices(userKeyHex)
                    friends.deleteFriend(userKeyHex)
                    return@forEach
                }
                val entity = try {
                    // A 64-character hex key is 32 bytes. This return and the ones below skip only
                    // the current entry.
                    if (userKeyHex.length != 64) return@forEach
                    val input = DataInputStream(ByteArrayInputStream(value))
                    val alias = ProfileName.sanitize(input.readUTF())
                    val remoteName = ProfileName.sanitize(input.readUTF())
                    val addedAt = input.readLong()
                    val blockedAt = input.readLong()
                    // A payload that ends after the block time still decodes, with presence
                    // sharing off.
                    val share = if (input.available() > 0) input.readBoolean() else false
                    // A name that sanitizes to empty, for example one made only of control
                    // characters, rejects the whole entry.
                    if (alias.isEmpty() || remoteName.isEmpty()) return@forEach
                    FriendEntity(
                        userKeyHex = userKeyHex,
                        alias = alias,
                        profileName = remoteName,
                        addedAtMillis = addedAt,
                        blockedAtMillis = blockedAt.takeIf { it >= 0 },
                        sharePresence = share,
                    )
                } catch (_: IOException) {
                    // A truncated payload raises EOFException, which is an IOException, so the
                    // entry is dropped.
                    return@forEach
                }
                friends.insertFriend(entity)
            }
            key.startsWith("dev:") -> {
                val deviceKeyHex = key.removePrefix("dev:")
                if (value == null) {
                    // Device removed.
                    friends.deleteFriendDevice(deviceKeyHex)
                    return@forEach
                }
                // 32-byte user key followed by the certificate.
                if (value.size != 177) return@forEach
                val cert = DeviceCertificate.decode(value.copyOfRange(32, value.size)) ?: return@forEach
                val userKey = value.copyOfRange(0, 32)
                // Both keys inside the certificate must match the entry, the user key against the
                // prefix and the device key against the map key.
                if (!cert.userKey.contentEquals(userKey) || cert.deviceKey.bytesToHex() != deviceKeyHex) return@forEach
                val entry = FriendDeviceEntity(
                    deviceKeyHex = deviceKeyHex,
                    userKeyHex = cert.userKey.bytesToHex(),
                    certificate = cert.encode(),
                    lastSeenMillis = clock(),
                )
                friends.insertFriendDevice(entry)
            }
            key == "profile:name" -> {
                val current = profile.getLocalProfile()
                // A null value, or a name that sanitizes to empty, clears the display name.
                val name = value?.let { ProfileName.sanitize(String(it)) }?.takeIf { it.isNotEmpty() }
                profile.saveLocalProfile(
                    LocalProfileEntity(
                        createdAtMillis = current?.createdAtMillis ?: clock(),
                        id = 1,
                        displayName = name,
                    ),
                )
            }
        }
        }  // forEach
    }

    /**
     * The adapter has no off switch and always reports itself as enabled.
     */
    override fun isEnabled(): Boolean = true

    companion object {
        const val SECTION = "friends"
    }
}
