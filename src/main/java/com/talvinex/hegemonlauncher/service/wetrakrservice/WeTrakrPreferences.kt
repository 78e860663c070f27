/*
 * Keeps the sync flags in the preferences that profilePrefs returns for PREFS_NAME, and only the
 * progress-sync flag has a setter here.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import android.content.Context
import com.talvinex.hegemonlauncher.profile.profilePrefs

object WeTrakrPreferences {
    private const val PREFS_NAME = "wetrakr_prefs"
    private const val KEY_WATCH_STATUS_SYNC_ENABLED = "sync_watch_status_enabled"
    private const val KEY_PROGRESS_SYNC_ENABLED = "progress_sync_enabled"
    private const val KEY_CALENDAR_SYNC_ENABLED = "calendar_sync_enabled"

    /**
     * A getter, so each access asks profilePrefs for the store again.
     */
    private val Context.prefs get() = profilePrefs(PREFS_NAME)

    fun setProgressSyncEnabled(context: Context, enabled: Boolean) {
        // apply() commits without blocking the caller.
        context.prefs.edit()
            .putBoolean(KEY_PROGRESS_SYNC_ENABLED, enabled)
            .apply()
    }
}
