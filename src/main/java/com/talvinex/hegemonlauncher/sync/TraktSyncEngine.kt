package com.talvinex.hegemonlauncher.sync

import android.content.Context
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.TraktDao
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.getLastActivities
import com.talvinex.hegemonlauncher.util.AppLogger
import java.security.MessageDigest

/**
 * Decides whether Trakt needs a sync: compares a hash of `sync/last_activities` with the hash
 * stored in the `trakt_sync_state` row, and keeps the "full sync required" flag there.
 */
class TraktSyncEngine(private val context: Context) {

    companion object {
        private const val TAG = "TraktSyncEngine"
    }

    /** Result of [checkForChanges]; [hash] is null when last activities could not be read. */
    data class ChangeCheck(val hasChanges: Boolean, val hash: String?)

    val traktService: TraktService by lazy { TraktService(context) }
    private val database: MovieDatabase by lazy { MovieDatabase.getDatabase(context) }
    val traktDao: TraktDao by lazy { database.traktDao() }

    /** Reads last activities and reports a change when their hash differs from the stored one. */
    suspend fun checkForChanges(): ChangeCheck {
        val response = try {
            traktService.syncManager.getLastActivities()
        } catch (e: Exception) {
            AppLogger.w(TAG, "checkForChanges: last activities failed: ${e.message}")
            null
        } ?: return ChangeCheck(false, null)
        val hash = sha256(response.toString())
        val state = traktDao.ensureSyncStateExists()
        val changed = state.fullSyncRequired || state.lastActivitiesHash != hash
        if (changed) {
            traktDao.upsertSyncState(state.copy(lastActivitiesHash = hash, lastSyncAt = System.currentTimeMillis()))
        }
        AppLogger.d(TAG, "checkForChanges: changed=$changed")
        return ChangeCheck(changed, hash)
    }

    /** True when no sync state exists yet or a full sync was requested. */
    suspend fun isFullSyncRequired(): Boolean {
        val state = traktDao.getSyncState() ?: return true
        return state.fullSyncRequired || state.lastFullSyncAt == 0L
    }

    /** Marks the next sync as a full one and forgets the stored hash. */
    suspend fun forceFullSync() {
        val state = traktDao.ensureSyncStateExists()
        traktDao.upsertSyncState(state.copy(fullSyncRequired = true, lastActivitiesHash = null))
        AppLogger.d(TAG, "Full sync requested")
    }

    /** Called after a completed full sync: clears the flag and stamps the time. */
    suspend fun clearSyncState() {
        val state = traktDao.ensureSyncStateExists()
        val now = System.currentTimeMillis()
        traktDao.upsertSyncState(state.copy(fullSyncRequired = false, lastFullSyncAt = now, lastSyncAt = now))
    }

    /** Forgets the stored hash so the next [checkForChanges] reports a change. */
    suspend fun invalidateHash() {
        val state = traktDao.getSyncState() ?: return
        traktDao.upsertSyncState(state.copy(lastActivitiesHash = null))
    }

    private fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
