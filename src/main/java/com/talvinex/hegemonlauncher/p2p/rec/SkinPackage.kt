/*
 * Packs a skin's name and JSON into one compact blob and back: `[name length][UTF-8 name][raw
 * deflate of JSON]`. Encoding cleans the name, checks the byte limits, compresses the JSON and
 * rejects results over MAX_BODY. Decoding reverses these steps, cleaning the name again and
 * inflating with a size cap. Both directions return null instead of throwing when limits are hit.
 */
package com.talvinex.hegemonlauncher.p2p.rec

import java.io.ByteArrayOutputStream
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.Inflater

/**
 * Pachetul „skin": un nume și un JSON, cu o codare binară compactă.
 */
class SkinPackage(
    /** Denumirea skin-ului. */
    val name: String,
    /** JSON-ul skin-ului. */
    val json: String,
) {
    /** Codează `[lName][name][deflate(json)]` sau {@code null} dacă depășește limitele. */
    fun encode(): ByteArray? {
        val nb = sanitize(name).toByteArray(Charsets.UTF_8)
        // After sanitize, the name has at most 32 UTF-16 chars, which encode to at most 96 UTF-8
        // bytes, so this check mainly rejects names that became empty.
        if (nb.isEmpty() || nb.size > MAX_NAME_BYTES) return null
        val jb = json.toByteArray(Charsets.UTF_8)
        if (jb.isEmpty() || jb.size > MAX_JSON_BYTES) return null
        val compressed = deflate(jb)
        val blob = ByteArray(nb.size + 1 + compressed.size).also { out ->
            out[0] = nb.size.toByte()
            nb.copyInto(out, destinationOffset = 1)
            compressed.copyInto(out, destinationOffset = 1 + nb.size)
        }
        // JSON up to 64 KiB is allowed in, but the compressed blob must fit in 3696 bytes, so
        // whether it fits depends on how well the JSON compresses.
        return if (blob.size <= MAX_BODY) blob else null
    }

    companion object {
        /** Limita blob-ului codat. */
        const val MAX_BODY = 3696
        private const val MAX_NAME_BYTES = 96
        const val MAX_JSON_BYTES = 64 * 1024
        /** Lungimea maximă a numelui, în caractere. */
        const val MAX_NAME = 32

        /** Elimină caracterele de control, pliază spațiile și limitează numele la MAX_NAME caractere. */
        fun sanitize(input: String): String =
            input.filter { !it.isISOControl() }
                .replace(Regex("\\s+"), " ")
                .trim()
                .take(MAX_NAME)
                .trim()

        fun decode(bytes: ByteArray): SkinPackage? {
            if (bytes.size < 2 || bytes.size > MAX_BODY) return null
            val nLen = bytes[0].toInt() and 0xFF
            // `bytes.size <= 1 + nLen` rejects a blob that has a name but no compressed JSON after
            // it.
            if (nLen == 0 || nLen > MAX_NAME_BYTES || bytes.size <= 1 + nLen) return null
            // The name is cleaned again because the bytes come from outside and may not have
            // passed through encode.
            val name = sanitize(String(bytes, 1, nLen, Charsets.UTF_8))
            if (name.isEmpty()) return null
            val json = inflate(bytes.copyOfRange(1 + nLen, bytes.size)) ?: return null
            return SkinPackage(name, json)
        }

        private fun deflate(bytes: ByteArray): ByteArray {
            // nowrap = true writes raw deflate with no zlib header or checksum, and this must
            // match `Inflater(true)` in inflate.
            val deflater = Deflater(Deflater.BEST_COMPRESSION, true)
            try {
                deflater.setInput(bytes)
                deflater.finish()
                val out = ByteArrayOutputStream()
                val buf = ByteArray(1024)
                while (!deflater.finished()) out.write(buf, 0, deflater.deflate(buf))
                return out.toByteArray()
            } finally {
                // end() releases the native zlib memory even if compression throws.
                deflater.end()
            }
        }

        /** Inflare plafonată; {@code null} dacă e malformată sau depășește limita JSON. */
        private fun inflate(bytes: ByteArray): String? {
            val inflater = Inflater(true)
            try {
                inflater.setInput(bytes)
                val out = ByteArrayOutputStream()
                val buf = ByteArray(1024)
                while (!inflater.finished()) {
                    val n = inflater.inflate(buf)
                    // A zero-byte result while more input or a dictionary is needed means the
                    // stream stops before its end marker. Returning null here stops the loop from
                    // spinning forever.
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) return null
                    out.write(buf, 0, n)
                    // The cap is checked after each chunk of at most 1024 bytes, so output stops
                    // within about 1 KiB past 64 KiB.
                    if (out.size() > MAX_JSON_BYTES) return null
                }
                return out.toByteArray().toString(Charsets.UTF_8)
            } catch (e: DataFormatException) {
                return null
            } finally {
                inflater.end()
            }
        }
    }
}
