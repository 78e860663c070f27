/*
 * Keeps the local friend list and each friend's device certificates in storage reached through the
 * DAO, and applies the rules for adding, blocking, renaming and presence sharing. Adding runs its
 * checks in a fixed order: self, certificate validity, existing friend, then name clash. Every
 * edit reads the stored friend and writes a new entity under the same key, copying all fields
 * except the one being changed. The block timestamp is what isAllowed and sharesPresenceWith
 * consult.
 */
package com.talvinex.hegemonlauncher.p2p.friends

import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.db.FriendDao
import com.talvinex.hegemonlauncher.p2p.db.FriendDeviceEntity
import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate

/**
 * The friend list. Persistence behind [FriendDao]; the friendship rules — name
 * clash, self, blocking — live here.
 */
class FriendRegistry(
    private val dao: FriendDao,
    private val ownUserKey: () -> ByteArray,
) {
    /**
     * One time source, used both for certificate validity checks and for the added, blocked and
     * last-seen timestamps.
     */
    private val clock: () -> Long = { System.currentTimeMillis() }

    suspend fun add(card: FriendCard, allowNameClash: Boolean): AddFriendResult {
        // A card carrying our own user key is turned away before its validity is even checked.
        if (card.userKey.contentEquals(ownUserKey())) return AddFriendResult.IsSelf
        if (!card.isValidAt(clock())) return AddFriendResult.Invalid()

        val keyHex = card.userKey.toHex()
        // Adding an existing friend creates no new row but still stores the card's device
        // certificate, refreshing its last-seen time.
        dao.getFriend(keyHex)?.let {
            saveDevice(card.certificate)
            return AddFriendResult.AlreadyFriend(it)
        }

        // If sanitizing leaves nothing, a name derived from the user key is used, so the stored
        // name is never empty.
        val name = ProfileName.sanitize(card.profileName).ifEmpty { ProfileName.fromUserKey(card.userKey) }
        if (!allowNameClash) {
            // Matching ignores case against both the public name and the local alias of every
            // friend. For example, a card named "alice" clashes with a friend whose alias is
            // "Alice".
            val clashes = listAll().filter {
                it.profileName.equals(name, ignoreCase = true) ||
                    it.alias.equals(name, ignoreCase = true)
            }
            if (clashes.isNotEmpty()) return AddFriendResult.NameCollision(clashes)
        }

        val friend = FriendEntity(
            userKeyHex = keyHex,
            alias = ProfileName.sanitize(name).ifEmpty { name },
            profileName = name,
            addedAtMillis = clock(),
            blockedAtMillis = null,
            sharePresence = false,
        )
        // The friend row is written before the device row.
        dao.insertFriend(friend)
        saveDevice(card.certificate)
        return AddFriendResult.Added(friend)
    }

    /**
     * Stored certificates that fail to decode are skipped, and expired ones are filtered out at
     * read time.
     */
    suspend fun devicesOf(userKey: ByteArray): List<DeviceCertificate> =
        dao.getFriendDevices(userKey.toHex()).mapNotNull { DeviceCertificate.decode(it.certificate) }
            .filter { it.isValidAt(clock()) }

    suspend fun findFriend(userKey: ByteArray): FriendEntity? = dao.getFriend(userKey.toHex())

    /** True for someone we may talk to: a friend who is not blocked. */
    suspend fun isAllowed(userKey: ByteArray): Boolean {
        // A blocked friend is refused here. Otherwise the answer depends only on whether a friend
        // row exists.
        if (dao.getFriend(userKey.toHex())?.blockedAtMillis != null) return false
        return dao.getFriend(userKey.toHex()) != null
    }

    suspend fun learnDevice(certificate: DeviceCertificate) {
        // Only a friend's devices are kept: strangers never enter the address book.
        if (dao.getFriend(certificate.userKey.toHex()) == null) return
        // Expired certificates are ignored rather than stored.
        if (!certificate.isValidAt(clock())) return
        saveDevice(certificate)
    }

    suspend fun listAll(): List<FriendEntity> = dao.getAllFriends()

    /** Existing friends that would clash with [card]'s name, if it were added. */
    suspend fun peekCollision(card: FriendCard): List<FriendEntity> {
        // An existing friend never clashes. Here an empty sanitized name gets no fallback, unlike
        // in add.
        if (dao.getFriend(card.userKey.toHex()) != null) return emptyList()
        val name = ProfileName.sanitize(card.profileName)
        return listAll().filter {
            it.profileName.equals(name, ignoreCase = true) ||
                it.alias.equals(name, ignoreCase = true)
        }
    }

    /** Forget a friend entirely, including the devices we learned. */
    suspend fun remove(userKey: ByteArray) {
        val keyHex = userKey.toHex()
        // Device rows are removed before the friend row.
        dao.deleteFriendDevices(keyHex)
        dao.deleteFriend(keyHex)
    }

    /** Give a friend a local name only we see. The public [FriendEntity.profileName] is untouched. */
    suspend fun rename(userKey: ByteArray, profileName: String) {
        val friend = dao.getFriend(userKey.toHex()) ?: return
        val alias = ProfileName.sanitize(profileName)
        // An alias that sanitizes to empty is dropped, leaving the old alias in place.
        if (alias.isEmpty()) return
        dao.insertFriend(
            FriendEntity(
                userKeyHex = friend.userKeyHex,
                alias = alias,
                profileName = friend.profileName,
                addedAtMillis = friend.addedAtMillis,
                blockedAtMillis = friend.blockedAtMillis,
                sharePresence = friend.sharePresence,
            ),
        )
    }

    suspend fun saveDevice(certificate: DeviceCertificate) {
        // Stamps the device as seen now, under its device key and its owner's user key.
        dao.insertFriendDevice(
            FriendDeviceEntity(
                deviceKeyHex = certificate.deviceKey.toHex(),
                userKeyHex = certificate.userKey.toHex(),
                certificate = certificate.encode(),
                lastSeenMillis = clock(),
            ),
        )
    }

    suspend fun setBlocked(userKey: ByteArray, blocked: Boolean) {
        val friend = dao.getFriend(userKey.toHex()) ?: return
        dao.insertFriend(
            FriendEntity(
                userKeyHex = friend.userKeyHex,
                alias = friend.alias,
                profileName = friend.profileName,
                addedAtMillis = friend.addedAtMillis,
                blockedAtMillis = if (blocked) clock() else null,
                sharePresence = friend.sharePresence,
            ),
        )
    }

    suspend fun setSharePresence(userKey: ByteArray, sharePresence: Boolean) {
        val friend = dao.getFriend(userKey.toHex()) ?: return
        // Skips the write when the flag is unchanged.
        if (friend.sharePresence == sharePresence) return
        dao.insertFriend(
            FriendEntity(
                userKeyHex = friend.userKeyHex,
                alias = friend.alias,
                profileName = friend.profileName,
                addedAtMillis = friend.addedAtMillis,
                blockedAtMillis = friend.blockedAtMillis,
                sharePresence = sharePresence,
            ),
        )
    }

    /** Whether we share our presence with this friend. */
    suspend fun sharesPresenceWith(userKey: ByteArray): Boolean {
        val friend = dao.getFriend(userKey.toHex()) ?: return false
        // Being blocked overrides the share flag, so a blocked friend always gets false.
        return friend.blockedAtMillis == null && friend.sharePresence
    }

    /** Apply a friend's new profile name. Keeps any local alias. */
    suspend fun updateProfileName(userKey: ByteArray, profileName: String) {
        val friend = dao.getFriend(userKey.toHex()) ?: return
        val fresh = ProfileName.sanitize(profileName)
        if (fresh.isEmpty() || fresh == friend.profileName) return
        // The alias follows the public name only while it still equals it. With alias "Bob",
        // profile "Bob" and a new name "Robert", both become "Robert". An alias of "Bobby" stays
        // as it is.
        val alias = if (friend.alias == friend.profileName) fresh else friend.alias
        dao.insertFriend(
            FriendEntity(
                userKeyHex = friend.userKeyHex,
                alias = alias,
                profileName = fresh,
                addedAtMillis = friend.addedAtMillis,
                blockedAtMillis = friend.blockedAtMillis,
                sharePresence = friend.sharePresence,
            ),
        )
    }
}
