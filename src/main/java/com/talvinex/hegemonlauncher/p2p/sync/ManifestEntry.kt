/*
 * Carries a key with its HLC timestamp and origin bytes, without a value.
 */
package com.talvinex.hegemonlauncher.p2p.sync

class ManifestEntry(
    val hlc: Long,
    val key: String,
    val origin: ByteArray
)
