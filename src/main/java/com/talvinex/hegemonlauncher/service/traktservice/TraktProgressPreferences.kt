/*
 * Stores per-profile Trakt progress settings and decides whether a playback session's position
 * should be synced. setSyncEnabled saves the flag and then rebuilds the Watch Next row on the IO
 * dispatcher without waiting for it. shouldSyncItem reads the same flag on every call.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import android.content.Context
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TraktProgressPreferences {
    private const val PREFS_NAME = "trakt_progress_prefs"
    private const val KEY_SYNC_ENABLED = "trakt_progress_sync_enabled"
    private const val KEY_FIRST_TIME_DIALOG_SHOWN = "first_time_dialog_shown"

    /**
     * Returns false until setSyncEnabled has stored a value.
     */
    fun isSyncEnabled(context: Context): Boolean =
        context.profilePrefs(PREFS_NAME).getBoolean(KEY_SYNC_ENABLED, false)

    fun setSyncEnabled(context: Context, enabled: Boolean) {
        context.profilePrefs(PREFS_NAME).edit().putBoolean(KEY_SYNC_ENABLED, enabled).apply()
        // Rebuild the Watch Next row so it reflects the new setting
        CoroutineScope(Dispatchers.IO).launch {
            try { AndroidChannelRepository.getInstance(context).buildWatchNextHegemonRow(); AppLogger.i("TraktPrefs", "TV channel refreshed") } catch (e: Exception) { AppLogger.e("TraktPrefs", "TV channel refresh error: ${e.message}") }
        }
    }

    /**
     * With sync enabled, a non-Trakt playback of a "trakt_" id is skipped only when
     * currentPosition ≤ startPosition. Example: start 5000, current 5000 gives false, and current
     * 6000 gives true. With sync disabled, the same rule applies to a Trakt playback of an id
     * without that prefix.
     */
    fun shouldSyncItem(context: Context, isTraktPlayback: Boolean, itemId: String?, startPosition: Long, currentPosition: Long): Boolean {
        val isTraktId = itemId?.startsWith("trakt_") ?: false
        // A null id is always synced, whatever the setting.
        if (itemId == null) return true
        // Skip an item whose source doesn't fit the sync mode when its position has not moved past the start
        return if (isSyncEnabled(context)) {
            !(!isTraktPlayback && isTraktId && currentPosition <= startPosition)
        } else {
            !(isTraktPlayback && !isTraktId && currentPosition <= startPosition)
        }
    }
}
