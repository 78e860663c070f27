/*
 * Converts between byte arrays and lowercase hex, two characters per byte.
 */
package com.talvinex.hegemonlauncher.p2p.crypto

fun String.hexToBytes(): ByteArray {
    require(length % 2 == 0) { "lungime hex impară" }
    // Each character pair is parsed in base 16, so "0aff" yields bytes 0x0a and 0xff.
    return ByteArray(length / 2) { substring(2 * it, 2 * it + 2).toInt(16).toByte() }
}

fun ByteArray.bytesToHex(): String = joinToString("") { "%02x".format(it) }

fun ByteArray.toHex(): String = bytesToHex()

@JvmName("bytesToHexOf")
fun bytesToHex(bytes: ByteArray): String = bytes.bytesToHex()

@JvmName("hexToBytesOf")
fun hexToBytes(hex: String): ByteArray = hex.hexToBytes()
