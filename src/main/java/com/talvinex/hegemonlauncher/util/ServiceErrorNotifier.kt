package com.talvinex.hegemonlauncher.util

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.service.LocalNotificationService
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

/**
 * Posts in-app notifications when a known upstream service fails.
 * Failures that look like a 404 are ignored, and notifications are debounced per source and code
 * so repeated failures do not spam the notification drawer.
 */
object ServiceErrorNotifier {
    private const val TAG = "ServiceErrorNotifier"
    private const val PREFS_NAME = "service_error_notifier"
    private const val KEY_PREFIX_TS = "last_"
    private const val COOLDOWN_MS = 30 * 60 * 1000L

    suspend fun report(
        context: Context,
        source: String,
        code: String,
        message: String? = null,
        httpStatus: Int? = null,
        iconRes: Int? = null
    ) = withContext(AppDispatchers.IO) {
        try {
            // A missing setting counts as enabled; only an explicit false suppresses notifications
            val enabled = SettingsDataStore.getInstance(context).serviceErrorNotificationsEnabled.firstOrNull()
            if (enabled == false) return@withContext

            // The check matches "404" anywhere in the code or message, so any text containing
            // those digits is also ignored.
            val is404 = httpStatus == 404 ||
                code.contains("404") ||
                message?.contains("404") == true
            if (is404) {
                AppLogger.d(TAG, "Ignoring 404 service error")
                return@withContext
            }

            val prefs = context.profilePrefs(PREFS_NAME)
            // Lowercased so "TMDB" and "tmdb" share one cooldown, e.g. "last_tmdb|timeout".
            val dedupeKey = "$KEY_PREFIX_TS${source}|${code}".lowercase()
            val now = System.currentTimeMillis()
            val lastShown = prefs.getLong(dedupeKey, 0L)
            // A missing key reads as 0, so the first failure per pair is always shown; later ones
            // wait 30 minutes (1,800,000 ms).
            if (now - lastShown < COOLDOWN_MS) return@withContext
            // Recorded before posting, so a failed post still starts the cooldown.
            prefs.edit().putLong(dedupeKey, now).apply()

            val title = when (source.lowercase()) {
                "trakt" -> context.getString(R.string.service_trakt_unavailable_title)
                "tmdb" -> context.getString(R.string.service_tmdb_unavailable_title)
                "omdb" -> context.getString(R.string.service_omdb_unavailable_title)
                "streaming_availability", "streamingavailability" ->
                    context.getString(R.string.service_streaming_availability_unavailable_title)
                else -> context.getString(R.string.service_unavailable_title_generic)
            }

            // The status 404 has already returned above, so any status shown here is another code.
            val code404Suffix = httpStatus?.let { " ${context.getString(R.string.service_unavailable_http_format, it)}" } ?: ""
            // A blank message adds nothing; others are trimmed and joined with one space.
            val detail = message?.takeIf { it.isNotBlank() }?.let { " ${it.trim()}" } ?: ""
            val body = context.getString(R.string.service_unavailable_body_base, source) +
                code404Suffix + detail +
                " ${context.getString(R.string.service_unavailable_tail)}"

            // An explicit iconRes always wins over the source-based choice.
            val icon = iconRes ?: when (source.lowercase()) {
                "tmdb" -> R.drawable.ic_tmdb_logo
                "trakt" -> R.drawable.ic_trakt
                else -> R.drawable.ic_trakt
            }

            LocalNotificationService.getInstance(context)
                .showNotification(body, title, save = true, iconRes = icon)
            AppLogger.d(TAG, "Posted service error notification")
        } catch (e: Exception) {
            AppLogger.w(TAG, "Could not report service error: ${e.message}")
        }
    }
}
