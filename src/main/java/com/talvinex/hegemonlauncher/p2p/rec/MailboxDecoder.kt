/*
 * Decodes a mailbox register blob, chosen by `kind`: for 0 it reads a profile blob into a Pair of
 * the cleaned name and an optional NowWatching, and for any other value it reads a recommendations
 * blob into a Pair of the discover items and (author hex, tag, payload) triples. Malformed input
 * gives null rather than an exception.
 */
package com.talvinex.hegemonlauncher.p2p.rec

import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.friends.ProfileName

import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Decodoarea blob-urilor de registru al căsuței: tipul 0 = profil, orice alt tip = recomandări.
 */
class MailboxDecoder(private val sync: MailboxSync, private val kind: Int) :
    (ByteArray) -> Any? {

    override fun invoke(b: ByteArray): Any? {
        if (kind == 0) {
            // blob-ul profilului: `0x60 [lName][name][nowWatching? (9)]`
            if (b.size < 2 || b[0] != 0x60.toByte()) return null
            // The name length is one unsigned byte (0..255), and anything above 80 is rejected.
            val nLen = b[1].toInt() and 0xFF
            if (nLen > 80 || b.size < 2 + nLen) return null
            // Only two total sizes are accepted. For example, nLen = 5 allows exactly 7 bytes (no
            // tail) or 16 bytes (a 9-byte NowWatching tail).
            if (b.size != 2 + nLen && b.size != 2 + nLen + 9) return null
            val name = ProfileName.sanitize(String(b, 2, nLen, Charsets.UTF_8))
            var nowWatching: NowWatching? = null
            if (b.size == 2 + nLen + 9) {
                // The tail is a 5-byte MovieRef followed by two u16 values. If the ref does not
                // parse, the blob is still accepted, with nowWatching left null.
                val ref = MovieRef.fromBytes(b.copyOfRange(2 + nLen, 2 + nLen + 5))
                if (ref != null) {
                    // ByteBuffer defaults to big-endian, so each short is read high byte first and
                    // masked to 0..65535.
                    val bb = ByteBuffer.wrap(b, 2 + nLen + 5, 4)
                    nowWatching = NowWatching(
                        ref,
                        bb.short.toInt() and 0xFFFF,
                        bb.short.toInt() and 0xFFFF,
                    )
                }
            }
            return Pair(name, nowWatching)
        }
        // blob-ul recomandărilor: `0x63`, int32 n + n × [u16 lungime][octeți],
        // apoi int32 m + m × [32 autor][u8][u16 lungime][octeți]
        try {
            val input = DataInputStream(ByteArrayInputStream(b))
            if (input.readUnsignedByte() != 0x63) return null
            val dCount = input.readInt()
            // require throws IllegalArgumentException, which is caught below and turned into null.
            // This cap also bounds the initial list capacity.
            require(dCount in 0..1000)
            val discover = ArrayList<ByteArray>(dCount)
            repeat(dCount) {
                val item = ByteArray(input.readUnsignedShort())
                input.readFully(item)
                discover.add(item)
            }
            val glCount = input.readInt()
            require(glCount in 0..1000)
            val glyphs = ArrayList<Triple<String, Int, ByteArray>>(glCount)
            repeat(glCount) {
                val author = ByteArray(32)
                input.readFully(author)
                val subjectHex = author.bytesToHex()
                val tag = input.readUnsignedByte()
                val payload = ByteArray(input.readUnsignedShort())
                input.readFully(payload)
                glyphs.add(Triple(subjectHex, tag, payload))
            }
            return Pair(discover, glyphs)
        } catch (e: IOException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
    }
}
