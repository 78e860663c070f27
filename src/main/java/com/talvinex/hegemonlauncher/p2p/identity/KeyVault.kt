package com.talvinex.hegemonlauncher.p2p.identity

import java.io.File
import java.io.IOException

/**
 * Cofrul cheilor. Secretele sunt înfășurate cu cheia din Keystore.
 */
class KeyVault(
    private val dir: File,
    private val protector: KeystoreSeedProtector,
) {
    init {
        dir.mkdirs()
    }

    /**
     * Each name maps to "<name>.bin" inside dir.
     */
    private fun file(name: String): File = File(dir, "$name.bin")

    /**
     * Returns null when the file is absent. Stored bytes pass through protector.unprotect, reversing
     * the protect call in writeSecret.
     */
    fun read(name: String): ByteArray? =
        file(name).takeIf { it.exists() }?.readBytes()?.let(protector::unprotect)

    /** Scriere atomică: tmp + rename. */
    fun writeFile(name: String, bytes: ByteArray) {
        val target = file(name)
        val tmp = File(dir, "$name.tmp")
        tmp.writeBytes(bytes)
        // On rename failure the temp file is removed before throwing.
        if (!tmp.renameTo(target)) {
            tmp.delete()
            throw IOException("nu am putut scrie $name")
        }
    }

    fun writeSecret(name: String, secret: ByteArray) {
        writeFile(name, protector.protect(secret))
    }

    fun fileFor(name: String): File = file(name)
}
