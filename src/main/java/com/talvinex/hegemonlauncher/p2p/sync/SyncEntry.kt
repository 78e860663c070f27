/*
 * Carries one key with its HLC timestamp, nullable value bytes and origin bytes.
 */
package com.talvinex.hegemonlauncher.p2p.sync

class SyncEntry(
    val hlc: Long,
    val key: String,
    val value: ByteArray?,
    val origin: ByteArray
)
