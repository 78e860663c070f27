/*
 * Records the server type, server uid, name hint and remote id behind a recommendation, and
 * encodes them as a small byte block. The block is a version byte, a type code byte, then three
 * UTF-8 fields, each preceded by a one-byte length. create cleans the name before building the
 * object, init enforces the byte limits, and parse undoes serialize. parse returns null for any
 * input it cannot read.
 */
package com.talvinex.hegemonlauncher.p2p.rec

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

/**
 * Originea unei recomandări: tipul și uid-ul serverului, un nume orientativ și id-ul de la distanță.
 */
data class PostOrigin(
    val type: OriginServerType,
    val serverUid: String,
    val nameHint: String,
    val remoteId: String,
) {
    init {
        // Limits count UTF-8 bytes, not characters, so "é" counts as 2. Keeping every field at 64
        // bytes or less lets serialize store each length in a single byte.
        require(serverUid.isNotBlank() && serverUid.utf8Length() <= MAX_ID_BYTES) { "serverUid invalid" }
        require(remoteId.isNotBlank() && remoteId.utf8Length() <= MAX_ID_BYTES) { "remoteId invalid" }
        require(nameHint.utf8Length() <= MAX_NAME_BYTES) { "nameHint prea lung" }
    }

    fun serialize(): ByteArray {
        val bos = ByteArrayOutputStream()
        val dos = DataOutputStream(bos)
        // writeByte keeps only the low 8 bits, and parse reads them back as an unsigned value.
        dos.writeByte(VERSION)
        dos.writeByte(type.code)
        for (field in listOf(serverUid, nameHint, remoteId)) {
            val bytes = field.toByteArray(Charsets.UTF_8)
            dos.writeByte(bytes.size)
            dos.write(bytes)
        }
        return bos.toByteArray()
    }

    companion object {
        const val VERSION = 1
        const val MAX_UID_BYTES = 64
        const val MAX_NAME_BYTES = 48
        const val MAX_ID_BYTES = 64

        /** Curăță nameHint: fără caractere de control, trim, tăiat la MAX_NAME_BYTES octeți UTF-8. */
        fun create(type: OriginServerType, serverUid: String, nameHint: String, remoteId: String): PostOrigin {
            var clean = nameHint.filter { !Character.isISOControl(it) }.trim()
            // Removes one character per pass. A 50-byte ASCII name loses two characters to reach
            // 48.
            while (clean.utf8Length() > MAX_NAME_BYTES) clean = clean.dropLast(1)
            // Cutting characters can leave a space at the end, so the name is trimmed again.
            clean = clean.trimEnd { it.isWhitespace() }
            return PostOrigin(type, serverUid, clean, remoteId)
        }

        /** Erorile de format produc null. */
        fun parse(bytes: ByteArray): PostOrigin? {
            return try {
                val dis = DataInputStream(bytes.inputStream())
                // A return inside try leaves parse itself with null.
                if (dis.readUnsignedByte() != VERSION) return null
                // An unknown code gives a null type. It is only rejected after all three fields
                // have been read.
                val type = dis.readUnsignedByte().let { code -> OriginServerType.entries.find { it.code == code } }
                fun readField(maxBytes: Int): String? {
                    val len = dis.readUnsignedByte()
                    // A length over the limit is rejected before any bytes are read.
                    if (len > maxBytes) return null
                    val raw = ByteArray(len).also { dis.readFully(it) }
                    return String(raw, Charsets.UTF_8)
                }
                val serverUid = readField(MAX_ID_BYTES) ?: return null
                val nameHint = readField(MAX_NAME_BYTES) ?: return null
                val remoteId = readField(MAX_ID_BYTES) ?: return null
                // available() counts the bytes left in the array, so any trailing bytes make the
                // input invalid.
                if (type == null || dis.available() != 0 || serverUid.isBlank() || remoteId.isBlank()) return null
                // The init checks run again here. Invalid UTF-8 decodes to three-byte replacement
                // characters, so the string can go over its limit. The resulting
                // IllegalArgumentException is caught and turned into null.
                PostOrigin(type, serverUid, nameHint, remoteId)
            } catch (e: IOException) { null } catch (e: IllegalArgumentException) { null }
        }

        /**
         * Finds the length by encoding the whole string.
         */
        private fun String.utf8Length() = toByteArray(Charsets.UTF_8).size
    }
}
