package com.talvinex.hegemonlauncher.p2p.sync

/** Persisted sync bookkeeping: one [SyncRecord] per section and key, and the last HLC. */
interface SyncStateStore {
    suspend fun loadClock(): Long?

    suspend fun records(section: String): Map<String, SyncRecord>

    suspend fun upsert(records: List<SyncRecord>)

    suspend fun saveClock(hlc: Long)

    suspend fun clear(section: String)
}
