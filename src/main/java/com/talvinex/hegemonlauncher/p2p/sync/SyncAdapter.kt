package com.talvinex.hegemonlauncher.p2p.sync

/** One section of synced settings: read as key → bytes, and changes applied back (null removes). */
interface SyncAdapter {
    val section: String

    fun isEnabled(): Boolean

    suspend fun readAll(): Map<String, ByteArray?>

    suspend fun apply(changes: Map<String, ByteArray?>)
}
