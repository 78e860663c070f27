package com.talvinex.hegemonlauncher.p2p.watchparty

import java.io.DataOutputStream

/**
 * Scrie un șir UTF-8 cu lungimea pe un octet; null sau gol se scrie ca șir vid.
 * Aruncă dacă depășește 64 de bytes.
 */
fun DataOutputStream.writeBoundedString(value: String?) {
    // Null and empty both write length 0, so a reader cannot tell them apart.
    val bytes = value?.takeIf { it.isNotEmpty() }?.toByteArray(Charsets.UTF_8) ?: ByteArray(0)
    // The limit counts UTF-8 bytes: 22 three-byte characters make 66 and fail.
    require(bytes.size <= 64) { "șir prea lung" }
    writeByte(bytes.size); write(bytes)
}
