/*
 * Serialises room payloads with DataOutputStream, so every multi-byte field is big-endian and
 * fixed width. The key-bearing encoders reject any room key that is not exactly 32 bytes, write it
 * first, then append their fields and, where present, one flags byte built from FLAG_ALLOW_PAUSE
 * and FLAG_CHAT. deriveRoomKey yields such a 32-byte key from SHA-256. encodeCreator instead
 * writes a normalised name followed by a length-prefixed creator card.
 */
package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.friends.ProfileName
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.security.MessageDigest

/** Room-payload codec helpers. */
object RoomPayloads {

    const val MAX_NAME = 30
    /**
     * Bit values OR-ed into the single flags byte, so both set gives 3 and neither gives 0.
     */
    const val FLAG_ALLOW_PAUSE = 1
    const val FLAG_CHAT = 2
    /**
     * Matches the encodeSchedule output: 32 + 2 + 2 + 8 + 1 = 45 bytes.
     */
    const val PARTY_SCHEDULE_SIZE = 45
    const val PARTY_RSVP_SIZE = 33
    /**
     * Matches the encodeKeyAndFlags output of 32 key bytes plus one flags byte.
     */
    const val PARTY_FLAGS_SIZE = 33
    const val PARTY_EPISODE_SIZE = 36

    fun encodeCreator(creator: FriendCard, name: String): ByteArray {
        val buffer = ByteArrayOutputStream()
        DataOutputStream(buffer).apply {
            // writeUTF puts a two-byte length before the string's modified UTF-8 bytes.
            writeUTF(normalizeName(name))
            val encoded = creator.encode()
            // Two-byte size prefix for the card; writeShort keeps only the low 16 bits of the
            // size.
            writeShort(encoded.size)
            write(encoded)
        }
        return buffer.toByteArray()
    }

    /** Derive the room's key as SHA-256 over a domain tag, the room id and the given key. */
    fun deriveRoomKey(roomId: ByteArray, key: ByteArray): ByteArray = MessageDigest
        .getInstance("SHA-256").run {
            // The fixed tag keeps this digest apart from other SHA-256 hashes of the same inputs;
            // roomId and key follow in that order with no length prefixes.
            update("hegemon/room/key/v1".toByteArray())
            update(roomId); update(key); digest()
        }

    /** Encode the symmetric room key plus per-watch-party flags.
     * Layout: `room_key[32] || flags[1]`. */
    fun encodeKeyAndFlags(roomKey: ByteArray, allowUsersToPause: Boolean, enableChat: Boolean): ByteArray {
        require(roomKey.size == 32)
        val buffer = ByteArrayOutputStream()
        DataOutputStream(buffer).apply {
            write(roomKey)
            writeByte((if (allowUsersToPause) FLAG_ALLOW_PAUSE else 0) or
                    (if (enableChat) FLAG_CHAT else 0))
        }
        return buffer.toByteArray()
    }

    /** Encode a key-indices payload.
     * Layout: `room_key[32] || key_index[2] || n_keys[2]`. */
    fun encodeKeyIndices(roomKey: ByteArray, keyIndex: Int, nKeys: Int): ByteArray {
        require(roomKey.size == 32)
        // keyIndex may be 0 but nKeys must be at least 1, and both must fit the unsigned two-byte
        // fields, so 70000 fails.
        require(keyIndex in 0..0xFFFF && nKeys in 1..0xFFFF)
        val buffer = ByteArrayOutputStream()
        DataOutputStream(buffer).apply {
            write(roomKey)
            writeShort(keyIndex)
            writeShort(nKeys)
        }
        return buffer.toByteArray()
    }

    /** A scheduled-party payload. */
    class PartySchedule(
        val postId: String,
        val season: Int,
        val episode: Int,
        val timeLabelMillis: Long,
        val allowUsersToPause: Boolean,
        val enableChat: Boolean,
    )

    /** Encode a schedule payload.
     * Layout: `room_key[32] || season[2] || episode[2] || timeLabel[8] || flags[1]`. */
    fun encodeSchedule(
        roomKey: ByteArray, season: Int, episode: Int, timeLabelMillis: Long,
        allowUsersToPause: Boolean, enableChat: Boolean,
    ): ByteArray {
        require(roomKey.size == 32)
        require(season in 0..0xFFFF && episode in 0..0xFFFF)
        /**
         * Episode 0 is accepted only with season 0, so (0, 0) passes and (2, 0) fails.
         */
        require(episode != 0 || season == 0)
        require(timeLabelMillis >= 0)
        val buffer = ByteArrayOutputStream()
        DataOutputStream(buffer).apply {
            write(roomKey)
            writeShort(season); writeShort(episode); writeLong(timeLabelMillis)
            writeByte((if (allowUsersToPause) FLAG_ALLOW_PAUSE else 0) or
                    (if (enableChat) FLAG_CHAT else 0))
        }
        return buffer.toByteArray()
    }

    /** Sanitises a name, caps it at [MAX_NAME] characters and trims it. */
    fun normalizeName(s: String): String = ProfileName.sanitize(s)
        .take(MAX_NAME)
        .trim()
}
