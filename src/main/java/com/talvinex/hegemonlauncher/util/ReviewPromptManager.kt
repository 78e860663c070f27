package com.talvinex.hegemonlauncher.util

import android.content.Context
import androidx.core.content.edit
import com.talvinex.hegemonlauncher.profile.profilePrefs

object ReviewPromptManager {

    private const val PREFS_NAME = "review_prompt"
    private const val KEY_COMPLETED = "completed"
    private const val KEY_SNOOZED_UNTIL_MS = "snoozed_until_ms"
    private const val KEY_SHOW_AFTER_MS = "show_after_ms"
    private const val KEY_NEVER_SHOW = "never_show"
    private const val SNOOZE_DURATION_MS = 7L * 24 * 60 * 60 * 1000       // 7 days
    private const val DELAY_UPDATE_MS = 5L * 60 * 1000                   // 5 min after updating from old version
    private const val DELAY_FRESH_INSTALL_MS = 7L * 24 * 60 * 60 * 1000  // 7 days after first install

    /**
     * Returns false while never-show or completed is set, or while a snooze is still running.
     * Otherwise it returns true once the stored show-after time has passed.
     */
    fun shouldShowPrompt(ctx: Context): Boolean {
        val prefs = ctx.profilePrefs(PREFS_NAME)
        if (prefs.getBoolean(KEY_NEVER_SHOW, false)) return false
        if (prefs.getBoolean(KEY_COMPLETED, false)) return false

        val now = System.currentTimeMillis()
        val snoozedUntil = prefs.getLong(KEY_SNOOZED_UNTIL_MS, 0L)
        // A stored value of 0 means no snooze was ever set.
        if (snoozedUntil > 0 && now < snoozedUntil) return false

        // Compute and persist the show-after time on first call.
        var showAfter = prefs.getLong(KEY_SHOW_AFTER_MS, 0L)
        // The show-after time is computed only while none is stored, so it is fixed by the first
        // call.
        if (showAfter <= 0L) {
            // Detect whether this is a fresh install or an upgrade from an older version.
            // Upgrade → shorter delay.
            // Fresh install → longer delay.
            val delayMs = try {
                val pkgInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
                // lastUpdateTime > firstInstallTime means the app was updated on this device.
                if (pkgInfo.lastUpdateTime > pkgInfo.firstInstallTime) DELAY_UPDATE_MS
                else DELAY_FRESH_INSTALL_MS
            } catch (e: Exception) {
                // If package info cannot be read, the longer fresh-install delay applies.
                DELAY_FRESH_INSTALL_MS
            }
            // Example: on an upgraded install first called at time T, the prompt is allowed from T
            // + 300000 ms.
            showAfter = now + delayMs
            prefs.edit { putLong(KEY_SHOW_AFTER_MS, showAfter) }
        }

        // On the first call this is always false, because showAfter is at least 5 minutes ahead.
        return now >= showAfter
    }

}
