package com.talvinex.hegemonlauncher.globalscrobble

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Correlates media session info with notifications based on heuristic matching
 */
class SessionCorrelator {
    companion object {
        private val CORRELATION_WINDOW_MS = 10_000L // 10 seconds
        private val TAG = "SessionCorrelator"

        /**
         * Builds a correlation key from metadata
         * Format: "package_title" (e.g., "com.google.android.youtube.tv_breaking_bad")
         */
        fun buildKey(metadata: MediaMetadata, packageName: String): String {
            // Example: "Breaking Bad (2008)" from package "a.b" becomes key "a.b_breaking_bad".
            // Trim runs before the year is stripped.
            val normalizedTitle = metadata.title
                .lowercase()
                .trim()
                .replace(Regex("""\s*\(\d{4}\)"""), "") // Remove year
                .replace(Regex("""\s+"""), "_") // Replace spaces with underscores
            return "${packageName}_$normalizedTitle"
        }
    }

    /**
     * Every public suspend function holds this lock. The private helpers assume the caller already
     * holds it.
     */
    private val mutex = Mutex()
    private val pendingNotifications = mutableMapOf<String, PendingNotification>()
    private val correlatedSessions = mutableMapOf<String, CorrelatedSession>()

    /**
     * Adds a notification for potential correlation
     */
    suspend fun addNotification(metadata: MediaMetadata, packageName: String) = mutex.withLock {
        val key = buildKey(metadata, packageName)
        AppLogger.d(TAG, "Pending notification: ${metadata.title}, package: $packageName")

        // A repeat of the same key replaces the entry and restarts its timestamp.
        pendingNotifications[key] = PendingNotification(
            metadata = metadata,
            timestamp = System.currentTimeMillis(),
            packageName = packageName
        )

        // Clean up old notifications
        removeExpiredNotifications()
    }

    /**
     * Updates media session info and checks for correlations
     */
    suspend fun updateMediaSession(sessionInfo: MediaSessionMonitor.MediaSessionInfo) = mutex.withLock {
        AppLogger.d(TAG, "Session update: ${sessionInfo.packageName}, playing: ${sessionInfo.isPlaying}")

        // Try to find matching notification
        val matchingKey = findMatchingKey(sessionInfo)
        if (matchingKey != null) {
            val pending = pendingNotifications[matchingKey]
            if (pending != null) {
                correlate(matchingKey, pending, sessionInfo)
            }
        }

        // Update existing correlated sessions
        updateCorrelatedSessions(sessionInfo)
    }

    /**
     * Correlates a pending notification with session info
     */
    private fun correlate(key: String, pending: PendingNotification, session: MediaSessionMonitor.MediaSessionInfo) {
        AppLogger.d(TAG, "Correlated: ${pending.metadata.title} ↔ ${session.packageName}")
        AppLogger.d(TAG, "  Episode: ${pending.metadata.title}")
        AppLogger.d(TAG, "  Duration: ${session.durationMinutes}min")
        AppLogger.d(TAG, "  Progress: ${String.format("%.1f", session.progressPercent)}%")

        val correlated = CorrelatedSession(
            mediaMetadata = pending.metadata,
            sessionInfo = session,
            correlationTimestamp = System.currentTimeMillis()
        )

        // Overwrites any earlier correlation with the same key. Removing the pending entry stops
        // it from matching a later session update.
        correlatedSessions[key] = correlated
        pendingNotifications.remove(key)
    }

    /**
     * Finds a matching notification key for a session
     */
    private fun findMatchingKey(session: MediaSessionMonitor.MediaSessionInfo): String? {
        val now = System.currentTimeMillis()

        // Returns the first qualifying entry in insertion order. Re-adding an existing key keeps
        // its original position, so an older title can win over a newer one.
        return pendingNotifications.entries.find { (_, pending) ->
            val timeDiffMs = now - pending.timestamp
            // Inclusive bound: an entry exactly 10,000 ms old still matches.
            val withinWindow = timeDiffMs <= CORRELATION_WINDOW_MS

            // Match by exact package name, the TV recommendations package, or a shared player family
            val packageMatch = pending.packageName == session.packageName ||
                    pending.packageName == "com.google.android.tvrecommendations" ||
                    session.packageName == "com.google.android.tvrecommendations" ||
                    pending.packageName.contains("stremio") &&
                    session.packageName.contains("stremio") ||
                    pending.packageName.contains("kodi") &&
                    session.packageName.contains("kodi") ||
                    pending.packageName.contains("plex") &&
                    session.packageName.contains("plex")

            withinWindow && packageMatch
        }?.key.also { key ->
            if (key != null) {
                AppLogger.d(TAG, "Matched session to pending notification: $key")
            }
        }
    }

    /**
     * Updates existing correlated sessions with new playback info
     */
    private fun updateCorrelatedSessions(session: MediaSessionMonitor.MediaSessionInfo) {
        // Only existing keys are written back, so the map never grows here.
        val updatedSessions = mutableMapOf<String, CorrelatedSession>()
        correlatedSessions.forEach { (key, correlated) ->
            if (correlated.sessionInfo.packageName == session.packageName) {
                updatedSessions[key] = correlated.withSessionInfo(session)
                AppLogger.d(TAG, "Updated correlated session: $key")
            }
        }
        correlatedSessions.putAll(updatedSessions)
    }

    /**
     * Removes expired pending notifications
     */
    private fun removeExpiredNotifications() {
        val now = System.currentTimeMillis()
        // Expiry uses twice the window. An entry 15,000 ms old is kept but can no longer match,
        // and one 25,000 ms old is dropped. This only runs from addNotification.
        val expired = pendingNotifications
            .filter { (_, pending) -> now - pending.timestamp > CORRELATION_WINDOW_MS * 2 }
            .keys

        expired.forEach {
            pendingNotifications.remove(it)
            AppLogger.d(TAG, "Removed expired pending notification: $it")
        }
    }

    /**
     * Gets all correlated sessions
     */
    suspend fun getAllCorrelatedSessions(): List<CorrelatedSession> = mutex.withLock {
        // Returns a snapshot, so later changes under the lock do not show in the result.
        correlatedSessions.values.toList()
    }

    /**
     * Gets correlated session for specific notification
     */
    suspend fun getCorrelatedSession(metadata: MediaMetadata, packageName: String): CorrelatedSession? = mutex.withLock {
        // The key uses the package passed here, so it must equal the one given to addNotification.
        val key = buildKey(metadata, packageName)
        correlatedSessions[key]
    }

    /**
     * Removes correlated session
     */
    suspend fun removeSession(packageName: String) = mutex.withLock {
        AppLogger.d(TAG, "Session cleared: $packageName")

        // Remove from correlated sessions
        val keysToRemove = mutableListOf<String>()
        correlatedSessions.forEach { (key, correlated) ->
            if (correlated.sessionInfo.packageName == packageName) {
                keysToRemove.add(key)
            }
        }
        keysToRemove.forEach {
            correlatedSessions.remove(it)
            AppLogger.d(TAG, "Removed correlated session: $it")
        }
    }

    /**
     * Data class for correlated sessions
     */
    data class CorrelatedSession(
        val mediaMetadata: MediaMetadata,
        val sessionInfo: MediaSessionMonitor.MediaSessionInfo,
        val correlationTimestamp: Long
    ) {
        /**
         * Creates a copy with updated session info
         */
        fun withSessionInfo(sessionInfo: MediaSessionMonitor.MediaSessionInfo): CorrelatedSession {
            // Keeps the original correlationTimestamp, so updates do not refresh the correlation's
            // age.
            return CorrelatedSession(this.mediaMetadata, sessionInfo, this.correlationTimestamp)
        }

        /**
         * Returns true if session has valid duration
         */
        fun hasDuration(): Boolean {
            // A zero or negative duration counts as no duration.
            return sessionInfo.duration > 0
        }

        /**
         * Returns media metadata enhanced with session info
         */
        fun toMediaMetadata() = mediaMetadata.let { metadata ->
            // Prefer extracted episode info from accessibility over notification data
            AppLogger.d(TAG, "Episode parsed: ${sessionInfo.episodeInfo}")

            // With episode info, the title is rebuilt, for example "Show S2E5". Progress is
            // truncated, so 47.9 becomes 47. Without it, only the duration is replaced.
            sessionInfo.episodeInfo?.let { episode ->
                val formattedTitle = "${episode.showTitle} S${episode.seasonNumber}E${episode.episodeNumber}"
                MediaMetadata(
                    title = formattedTitle,
                    seasonNumber = episode.seasonNumber,
                    episodeNumber = episode.episodeNumber,
                    duration = sessionInfo.durationMinutes, // Add our session duration
                    progress = sessionInfo.progressPercent.toInt(), // Add our session progress
                    sourceApp = metadata.sourceApp, // Keep original source
                    rawData = "From accessibility scan: ${episode.fullTitle}"
                )
            } ?: metadata.copy(
                duration = sessionInfo.durationMinutes
            )
        }
    }

    /**
     * Data class for pending notifications
     */
    data class PendingNotification(
        val metadata: MediaMetadata,
        val timestamp: Long,
        val packageName: String
    )
}
