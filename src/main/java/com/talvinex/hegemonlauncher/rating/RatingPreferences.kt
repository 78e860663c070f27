/*
 * Stores two per-service flags, manual and auto rating, as booleans in the rating_prefs store
 * obtained through profilePrefs on every call; both default to false.
 */
package com.talvinex.hegemonlauncher.rating

import android.content.Context
import com.talvinex.hegemonlauncher.profile.profilePrefs

object RatingPreferences {
    private const val PREFS_NAME = "rating_prefs"

    // Auto-rating for a service; only possible when manual rating is enabled too
    fun isAutoRatingEnabled(context: Context, service: RatingService): Boolean {
        // Auto depends on manual: with manual off this returns false even when the _auto key holds
        // true. Since setManualRatingEnabled(false) leaves _auto untouched, turning manual back on
        // restores the earlier auto choice.
        if (!isManualRatingEnabled(context, service)) return false
        return context.profilePrefs(PREFS_NAME).getBoolean("${service.key}_auto", false)
    }

    // Check if manual rating is allowed for this service
    fun isManualRatingEnabled(context: Context, service: RatingService): Boolean {
        return context.profilePrefs(PREFS_NAME).getBoolean("${service.key}_manual", false)
    }

    fun setManualRatingEnabled(context: Context, service: RatingService, enabled: Boolean) {
        context.profilePrefs(PREFS_NAME).edit().putBoolean("${service.key}_manual", enabled).apply()
    }

    fun setAutoRatingEnabled(context: Context, service: RatingService, enabled: Boolean) {
        context.profilePrefs(PREFS_NAME).edit().putBoolean("${service.key}_auto", enabled).apply()
    }
}
