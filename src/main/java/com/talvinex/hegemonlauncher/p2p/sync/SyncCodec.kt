/*
 * Writes and reads length-prefixed strings and blobs on Data streams, and rejects sizes outside
 * fixed limits with IllegalArgumentException.
 */
package com.talvinex.hegemonlauncher.p2p.sync

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

object SyncCodec {
    private const val MAX_BLOB = 512 * 1024
    private const val MAX_STRING = 4096
    private const val MAX_ITEMS = 100_000
    private const val MAX_SECTIONS = 64

    private const val VERSION = 1
    private const val T_DEVICES = 33
    private const val T_MANIFEST = 34
    private const val T_REQUEST = 35
    private const val T_ENTRIES = 36

    @Throws(IOException::class)
    fun writeString(out: DataOutputStream, s: String) {
        val bytes = s.toByteArray(Charsets.UTF_8)
        // The length is the UTF-8 byte count, written as a 4-byte big-endian int.
        out.writeInt(bytes.size)
        out.write(bytes)
    }

    @Throws(IOException::class)
    fun readString(input: DataInputStream): String {
        val bytes = readBlob(input)
        // The string is first read as a blob of up to MAX_BLOB bytes, then rejected if it exceeds
        // MAX_STRING.
        require(bytes.size <= MAX_STRING)
        return String(bytes, Charsets.UTF_8)
    }

    @Throws(IOException::class)
    fun readBlob(input: DataInputStream): ByteArray {
        val size = input.readInt()
        // The size is checked before allocation, so a single field never allocates more than
        // MAX_BLOB bytes.
        require(size in 0..MAX_BLOB)
        return ByteArray(size).also(input::readFully)
    }

    @Throws(IOException::class)
    fun readItemCount(input: DataInputStream): Int =
        input.readInt().also { require(it in 0..MAX_ITEMS) }
}
