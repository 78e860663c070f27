package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException
import java.security.MessageDigest

/**
 * Evenimentul portabil. Identitatea evenimentului = SHA-256 al encodării binare
 * deterministe (fără câmpul de semnătură — meta nu poate deci să-şi inscrie ID-ul
 * singură, ca să zicem aşa); autenticitatea = semnătura, verificabilă oriunde din idul
 * descoperit + autor, fără coordonator.
 */
class RoomEvent(
    val type: RoomEventType,
    /** Zeroid pentru CREATE; altfel ID-ul roomului (= eventId-ul CREATE-ului). */
    private val roomId: ByteArray,
    val author: ByteArray,
    val timestampMillis: Long,
    val parents: List<ByteArray>,
    val payload: ByteArray,
    private val signature: ByteArray,
) {
    /** Bytes nesemnaţi ai evenimentului. */
    val unsigned: ByteArray by lazy { encodeUnsigned(this) }
    /**
     * The id covers only the unsigned bytes, so it does not depend on the signature. It is
     * computed once, so parents and payload must not be mutated after first use.
     */
    val id: ByteArray by lazy { MessageDigest.getInstance("SHA-256").digest(unsigned) }
    val idHex: String get() = id.bytesToHex()

    /** ID-ul roomului la care aparţine (CREATE-ul e propriul său room). */
    fun resolveRoomId(): ByteArray = if (type == RoomEventType.CREATE) id else roomId

    /** Evenimentele de conținut: POST și tipurile cu cod mai mare. */
    fun isContent(): Boolean = type.code >= RoomEventType.POST.code

    /** Valid din punct de vedere criptografic, autorul semnează, conţinutul aparţine idului. */
    fun verifySignature(): Boolean =
        SigningKey.verify(author, signature, DOMAIN + id)

    /**
     * The 64-byte signature comes last, which is where parse expects it.
     */
    fun toBytes(): ByteArray = unsigned + signature

    companion object {
        /** Identificatorul special al evenimentului CREATE, care întemeiază roomul. */
        val ZERO_ID = ByteArray(32)
        /**
         * Signatures cover DOMAIN + id, so they cannot be mistaken for other uses of the same key.
         */
        val DOMAIN = "hegemon/room-event/v1".toByteArray(Charsets.UTF_8)
        const val MAX_PARENTS = 32
        const val MAX_PAYLOAD = 4096
        private const val VERSION = 1

        /** Semnează şi construieşte un eveniment nou. CREATE ignoră {@code roomId} (foloseşte ZERO_ID). */
        fun create(
            type: RoomEventType,
            roomId: ByteArray?,
            author: SigningKey,
            timestampMillis: Long,
            parents: List<ByteArray>,
            payload: ByteArray,
        ): RoomEvent {
            // These caps keep the parent count within one byte and the payload length within an
            // unsigned short in serialize.
            require(parents.size <= MAX_PARENTS && payload.size <= MAX_PAYLOAD)
            // A CREATE event always stores ZERO_ID. Its own id then serves as the room id.
            val effectiveRoom =
                if (type == RoomEventType.CREATE) ZERO_ID
                else requireNotNull(roomId) { "roomId lipse\u0219te" }

            val unsigned =
                serialize(type, effectiveRoom, author.publicKey, timestampMillis, parents, payload)
            // Same bytes as encodeUnsigned on the returned event, so the signed id equals its lazy
            // id.
            val id = MessageDigest.getInstance("SHA-256").digest(unsigned)
            return RoomEvent(
                type,
                effectiveRoom,
                author.publicKey,
                timestampMillis,
                parents.map { it.copyOf() },
                payload,
                author.sign(DOMAIN + id),
            )
        }

        /** Decodează strict (null la date trunchiate, tip necunoscut, parents prea multe, payload supradimensionat sau octeţi în plus). */
        fun parse(bytes: ByteArray): RoomEvent? {
            return try {
                val input = DataInputStream(ByteArrayInputStream(bytes))
                if (input.readUnsignedByte() != VERSION) return null
                val typeCode = input.readUnsignedByte()
                // An unknown type is rejected only at the final check, after all fields are read.
                val type = RoomEventType.values().find { it.code == typeCode }
                val roomId = ByteArray(32).also { input.readFully(it) }
                val author = ByteArray(32).also { input.readFully(it) }
                val timestamp = input.readLong()
                // One byte allows up to 255 parents, but more than MAX_PARENTS is rejected.
                val parentCount = input.readUnsignedByte()
                val parents: ArrayList<ByteArray>? =
                    if (parentCount <= MAX_PARENTS) {
                        ArrayList<ByteArray>(parentCount).also { list ->
                            repeat(parentCount) { list.add(ByteArray(32).also { input.readFully(it) }) }
                        }
                    } else {
                        null
                    }
                val payloadLength = input.readUnsignedShort()
                val payload: ByteArray? =
                    if (payloadLength <= MAX_PAYLOAD) {
                        ByteArray(payloadLength).also { input.readFully(it) }
                    } else {
                        null
                    }
                // Expected size: 141 fixed bytes + 32 per parent + payload. For example, 2 parents
                // and 100 payload bytes make 305.
                val signature = ByteArray(64).also { input.readFully(it) }
                // For a ByteArrayInputStream, available() is the exact remainder, so trailing
                // bytes are rejected. The signature is not checked here; use verifySignature.
                if (input.available() != 0 || type == null || parents == null || payload == null) return null
                RoomEvent(type, roomId, author, timestamp, parents, payload, signature)
            } catch (e: IOException) {
                null
            }
        }

        private fun encodeUnsigned(event: RoomEvent): ByteArray =
            serialize(
                event.type,
                event.roomId,
                event.author,
                event.timestampMillis,
                event.parents,
                event.payload,
            )

        private fun serialize(
            type: RoomEventType,
            roomId: ByteArray,
            author: ByteArray,
            timestampMillis: Long,
            parents: List<ByteArray>,
            payload: ByteArray,
        ): ByteArray {
            val bytes = ByteArrayOutputStream()
            val out = java.io.DataOutputStream(bytes).also { it.writeByte(VERSION) }
            out.writeByte(type.code)
            // roomId and author must be exactly 32 bytes, because parse reads fixed 32-byte
            // fields.
            out.write(roomId) // 32, fix
            out.write(author) // 32, fix
            out.writeLong(timestampMillis)
            // writeByte keeps only the low 8 bits. MAX_PARENTS keeps the count exact.
            out.writeByte(parents.size)
            // Each parent must be exactly 32 bytes.
            parents.forEach { out.write(it) } // 32 fiecare, din maxim 32
            // writeShort keeps only the low 16 bits. MAX_PAYLOAD keeps the length exact.
            out.writeShort(payload.size)
            out.write(payload)
            return bytes.toByteArray()
        }
    }
}
