/*
 * Decides whether scrobbling is on and whether any Trakt, Simkl or WeTrakr account is linked,
 * using settings kept in a profile-scoped SharedPreferences file. It fills in season and episode
 * details for detected media, either from its own per-app episode map or from ScreenContentCache,
 * and copies screen results into that map. It also mirrors scrobble actions to Simkl and WeTrakr
 * and posts a success notification on TV or mobile. The episode map is guarded by
 * episodeCacheMutex and lives only as long as this instance. The Simkl and WeTrakr clients are
 * built lazily, so nothing is created until a login check passes.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.api.simkl.SimklApi
import com.talvinex.hegemonlauncher.api.simkl.SimklAuthManager
import com.talvinex.hegemonlauncher.api.simkl.SimklScrobbleManager
import com.talvinex.hegemonlauncher.api.simkl.SimklTokenStorage
import com.talvinex.hegemonlauncher.database.AppDatabase
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.LocalNotificationService
import com.talvinex.hegemonlauncher.service.SystemNotificationService
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrApi
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrAuthManager
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrScrobbleManager
import com.talvinex.hegemonlauncher.sync.ProgressOwnerPreferences
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridge
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridgeFactory
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SecureStorage
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Manager for global scrobbling functionality across all apps via accessibility service.
 * This class provides methods to detect media content, cache episode information,
 * and trigger scrobbling to Trakt when appropriate.
 *
 * MULTI-PROFILE: All SharedPreferences are profile-scoped.
 */
class GlobalScrobbleManager(context: Context, internal val traktViewModel: TraktViewModel?) {
    /**
     * Kept so that the lazily built clients, preference reads and notifications below use the
     * application context.
     */
    val applicationContext: Context = context.applicationContext
    companion object {
        private const val TAG = "GlobalScrobbleManager"
        /**
         * Name of the settings file; profilePrefs at the property below picks the copy for the
         * current profile.
         */
        private const val PREFS_NAME = "global_scrobble_settings"
        private const val KEY_ENABLED = "global_scrobble_enabled"
        private const val KEY_AUTO_SCROBBLE = "auto_scrobble_enabled"
        private const val KEY_CONFIDENCE_THRESHOLD = "confidence_threshold"
        private const val KEY_MIN_DURATION = "min_duration_minutes"
        private const val KEY_SHOW_NOTIFICATIONS = "show_scrobble_notifications"
        
        // Create instance without a TraktViewModel
        fun create(context: Context): GlobalScrobbleManager =
            GlobalScrobbleManager(context, null)
    }
    
    private val prefs: SharedPreferences = applicationContext.profilePrefs(PREFS_NAME)
    internal val movieRepository = MovieRepository(context)
    private val database = AppDatabase.getDatabase(context)
    internal val notificationService = LocalNotificationService.getInstance(context)

    // In-memory episode cache keyed by source app
    private val persistentEpisodeCache = mutableMapOf<String?, com.talvinex.hegemonlauncher.globalscrobble.ScreenContentCache.EpisodeInfo>()
    /**
     * Guards persistentEpisodeCache, which is keyed by a nullable source app; the null key holds
     * info saved without an app, and only that entry is removed by clearEpisodeInfo.
     */
    private val episodeCacheMutex = Mutex()

    // Guards packageScrobbled
    internal val scrobbledMutex = Mutex()
    /**
     * A map from mutableMapOf is not synchronized by itself, so every read or write goes inside
     * scrobbledMutex.withLock.
     */
    internal val packageScrobbled = mutableMapOf<String, Boolean>() // packageName -> hasScrobbled

    // Optional Simkl scrobble mirror, created on first use.
    private val simklScrobbleManager: SimklScrobbleManager by lazy {
        // One SimklApi instance is shared by the scrobble manager and its auth manager.
        val api: SimklApi = UnifiedSyncBridgeFactory.createSimklApi(applicationContext)
        SimklScrobbleManager(
            api,
            SimklAuthManager(
                api,
                SimklTokenStorage(SecureStorage(applicationContext))
            )
        )
    }

    /**
     * Kept apart from the scrobble manager so the cheap hasToken check can run without building
     * the Simkl API client; the client is created only once a token exists.
     */
    private val simklTokenStorage: SimklTokenStorage by lazy {
        SimklTokenStorage(SecureStorage(applicationContext))
    }

    // WeTrakr scrobble mirror, only used when logged in.
    private val weTrakrApi: com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrApi by lazy {
        // The shared base API from the client factory; reached only through
        // weTrakrScrobbleManager.
        com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrClientFactory.baseApi
    }

    private val weTrakrAuthManager: com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrAuthManager by lazy {
        // Checked with isLoggedIn before any WeTrakr scrobble, and also by isScrobblingAvailable.
        com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrAuthManager.getInstance(applicationContext)
    }

    private val weTrakrScrobbleManager: com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrScrobbleManager by lazy {
        // Built on first access, which in mirrorScrobbleToWeTrakr happens only after the login
        // check has passed.
        com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrScrobbleManager(weTrakrApi, weTrakrAuthManager)
    }

    /**
     * Null until getSyncBridge first runs; afterwards the same bridge is reused.
     */
    private var _syncBridge: UnifiedSyncBridge? = null

    /**
     * Creates the bridge with a fresh TraktService on the first call and returns the cached one
     * after that; the !! holds because a null field was just assigned.
     */
    private suspend fun getSyncBridge(): UnifiedSyncBridge {
        if (_syncBridge == null) {
            _syncBridge = UnifiedSyncBridgeFactory.createBridge(applicationContext, TraktService(applicationContext))
        }
        return _syncBridge!!
    }

    /**
     * Best-effort copy of a scrobble to Simkl; every failure is logged and swallowed, and nothing
     * is returned, so the caller's Trakt flow never depends on it.
     */
    internal suspend fun mirrorScrobbleToSimkl(
        match: TraktMatch,
        type: MediaType,
        action: ScrobbleAction,
        progress: Float
    ) {
        try {
            if (!simklTokenStorage.hasToken()) {
                AppLogger.d(TAG, "Simkl not signed in, skipping scrobble mirror")
                return
            }
            // The TMDB id is a string; "603" becomes 603, while a missing or non-numeric id skips
            // the mirror.
            val tmdb = match.tmdbId?.toIntOrNull()
            if (tmdb == null) {
                AppLogger.d(TAG, "No TMDB id for Simkl scrobble mirror")
                return
            }
            // Movies need only the TMDB id; any other type is sent as an episode.
            val success = if (type == MediaType.MOVIE) {
                simklScrobbleManager.scrobbleMovie(tmdb, progress, action)
            } else {
                // An episode without a season or episode number returns quietly, without a log
                // line.
                val season = match.seasonNumber ?: return
                val episode = match.episodeNumber ?: return
                simklScrobbleManager.scrobbleEpisode(tmdb, season, episode, progress, action)
            }
            if (success) {
                AppLogger.d(TAG, "Simkl scrobble mirror succeeded for action=$action")
            } else {
                AppLogger.w(TAG, "Simkl scrobble mirror rejected for action=$action")
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "Simkl scrobble mirror failed for action=$action: ${e.message}")
        }
    }

    /**
     * Same steps and outcomes as the Simkl mirror: login check, TMDB id parse, season and episode
     * for non-movies, then log the result without throwing.
     */
    internal suspend fun mirrorScrobbleToWeTrakr(
        match: TraktMatch,
        type: MediaType,
        action: ScrobbleAction,
        progress: Float
    ) {
        try {
            if (!weTrakrAuthManager.isLoggedIn()) {
                AppLogger.d(TAG, "WeTrakr not logged in, skipping scrobble mirror")
                return
            }
            val tmdb = match.tmdbId?.toIntOrNull()
            if (tmdb == null) {
                AppLogger.d(TAG, "No TMDB id for WeTrakr scrobble mirror")
                return
            }
            val success = if (type == MediaType.MOVIE) {
                weTrakrScrobbleManager.scrobbleMovie(tmdb, progress, action)
            } else {
                val season = match.seasonNumber ?: return
                val episode = match.episodeNumber ?: return
                weTrakrScrobbleManager.scrobbleEpisode(tmdb, season, episode, progress, action)
            }
            if (success) {
                AppLogger.d(TAG, "WeTrakr scrobble mirror succeeded for action=$action")
            } else {
                AppLogger.w(TAG, "WeTrakr scrobble mirror rejected for action=$action")
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "WeTrakr scrobble mirror failed for action=$action: ${e.message}")
        }
    }

    /**
     * Check if global scrobbling is enabled
     */
    fun isScrobbleEnabled(): Boolean {
        // Defaults to true, so scrobbling is on until the user switches it off.
        return prefs.getBoolean(KEY_ENABLED, true)
    }
    
    /** Whether scrobble status notifications are shown; on unless switched off. */
    val showNotifications: Boolean
        get() = prefs.getBoolean(KEY_SHOW_NOTIFICATIONS, true)

    /**
     * Enable or disable global scrobbling
     */
    fun setScrobbleEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
    }
    
    /**
     * Get the confidence threshold for automatic scrobbling
     */
    fun getConfidenceThreshold(): Float {
        // Defaults to 0.8 when never set.
        return prefs.getFloat(KEY_CONFIDENCE_THRESHOLD, 0.8f)
    }
    
    /**
     * Get minimum duration in minutes for scrobbling
     */
    fun getMinDurationMinutes(): Int {
        // Defaults to 10 minutes when never set.
        return prefs.getInt(KEY_MIN_DURATION, 10)
    }
    
    /**
     * Check if scrobbling notifications should be shown
     */
    fun shouldShowNotifications(): Boolean {
        // Reads the same key and default as the showNotifications property, so both always agree.
        return prefs.getBoolean(KEY_SHOW_NOTIFICATIONS, true)
    }

    /**
     * Clear the persisted episode info stored without a source app key.
     */
    suspend fun clearEpisodeInfo() {
        // Only the entry saved without a source app is dropped; entries keyed by an app stay.
        episodeCacheMutex.withLock {
            if (persistentEpisodeCache.remove(null) != null) {
                AppLogger.d(TAG, "Cleared persisted episode info")
            }
        }
    }
    
    /**
     * Check if scrobbling is available (Trakt, Simkl or WeTrakr account linked)
     */
    fun isScrobblingAvailable(): Boolean {
        // Checked first, so a disabled feature returns false without touching any account storage.
        if (!isScrobbleEnabled()) {
            AppLogger.d(TAG, "Global scrobbling disabled")
            return false
        }

        // Uses the view model's auth state when one was given; otherwise a new TraktService is
        // asked directly.
        val traktAuthorized = if (traktViewModel != null) {
            traktViewModel.isAuthenticated.value
        } else {
            try {
                TraktService(applicationContext).isAuthorized()
            } catch (e: Exception) {
                AppLogger.w(TAG, "Failed to check Trakt authorization: ${e.message}")
                false
            }
        }
        // Each provider check catches its own exception, so one failing store counts as not linked
        // without hiding the other two.
        val simklAuthorized = try {
            simklTokenStorage.hasToken()
        } catch (e: Exception) {
            AppLogger.w(TAG, "Failed to check Simkl token: ${e.message}")
            false
        }
        val weTrakrAuthorized = try {
            weTrakrAuthManager.isLoggedIn()
        } catch (e: Exception) {
            AppLogger.w(TAG, "Failed to check WeTrakr login: ${e.message}")
            false
        }

        // One linked account of the three is enough to report scrobbling as available.
        if (!traktAuthorized && !simklAuthorized && !weTrakrAuthorized) {
            AppLogger.d(TAG, "No scrobble account linked")
            return false
        }
        AppLogger.d(TAG, "Scrobbling available")
        return true
    }
    
    /**
     * Calculate title similarity using Levenshtein distance
     */
    internal fun titleSimilarity(title1: String, title2: String): Float {
        // Case and outer spaces are ignored before comparing.
        val s1 = title1.lowercase().trim()
        val s2 = title2.lowercase().trim()
        
        if (s1 == s2) return 1.0f
        // Containment scores 0.9; for example "the office" and "office" return 0.9 without running
        // the distance loop.
        if (s1.contains(s2) || s2.contains(s1)) return 0.9f
        
        // Simple Levenshtein distance calculation
        val dp = Array(s1.length + 1) { IntArray(s2.length + 1) }
        
        // Turning a prefix into an empty string costs its length, which seeds the first column and
        // row.
        for (i in 0..s1.length) dp[i][0] = i
        for (j in 0..s2.length) dp[0][j] = j
        
        for (i in 1..s1.length) {
            for (j in 1..s2.length) {
                // Equal characters carry the diagonal cost over; otherwise the cost is one plus
                // the cheapest of delete, insert or substitute.
                dp[i][j] = if (s1[i-1] == s2[j-1]) {
                    dp[i-1][j-1]
                } else {
                    1 + minOf(dp[i-1][j], dp[i][j-1], dp[i-1][j-1])
                }
            }
        }
        
        // For "kitten" and "sitting" the distance is 3 and the longer length is 7, so the score is
        // 1 - 3/7, about 0.57.
        val distance = dp[s1.length][s2.length]
        val maxLength = maxOf(s1.length, s2.length)
        // Dividing by the longer length keeps the score between 0 and 1.
        return if (maxLength == 0) 0.0f else 1.0f - (distance.toFloat() / maxLength)
    }
    
    /**
     * Enhance metadata with cached episode info if available
     */
    internal suspend fun enhanceMetadataWithEpisodeInfo(metadata: MediaMetadata): MediaMetadata {
        // If metadata already has season/episode, build the episode titles from it
        if (metadata.hasSeasonAndEpisode()) {
            // A title that already carries an episode marker (S01E02 or 1x02) is kept as the full title
            val hasEpisodeMarker =
                Regex(".*\\bS\\d+\\s*[:\\s]*E\\d+\\b.*", RegexOption.IGNORE_CASE).matches(metadata.title) ||
                    Regex(".*\\b\\d+x\\d+\\b.*", RegexOption.IGNORE_CASE).matches(metadata.title)
            // Markers are removed and then any trailing separators; "Show - S01E02" becomes "Show
            // - " and then "Show".
            val showTitle = if (hasEpisodeMarker) {
                metadata.title
                    .replace(Regex("\\bS\\d+\\s*[:\\s]*E\\d+\\b", RegexOption.IGNORE_CASE), "")
                    .replace(Regex("\\b\\d+x\\d+\\b", RegexOption.IGNORE_CASE), "")
                    .replace(Regex("[:/\\-\\|\\s]+$"), "")
                    .trim()
            } else {
                // With no marker, the whole title is taken as the show title.
                metadata.title
            }
            // A marked title is kept as it is; an unmarked one gets an unpadded suffix, so "Show"
            // with season 1 and episode 2 becomes "Show S1E2".
            val enhancedTitle = if (hasEpisodeMarker) {
                metadata.title.trim()
            } else {
                "${showTitle} S${metadata.seasonNumber}E${metadata.episodeNumber}"
            }

            // Save enhanced episode info
            saveEpisodeInfo(
                metadata.sourceApp,
                com.talvinex.hegemonlauncher.globalscrobble.ScreenContentCache.EpisodeInfo(
                    fullTitle = enhancedTitle,
                    showTitle = showTitle,
                    seasonNumber = metadata.seasonNumber!!,
                    episodeNumber = metadata.episodeNumber!!,
                    timestamp = System.currentTimeMillis()
                )
            )

            // Only the title changes here, since season and episode were already present.
            return metadata.copy(
                title = enhancedTitle
            )
        }
        // Otherwise, try to get episode info from persistent cache
        // The stored entry is used only while it is no older than ScreenContentCache's timeout and
        // not older than the screen's entry for the same app; otherwise the screen's entry below is.
        val cachedEpisode = ScreenContentCache.getEpisode(metadata.sourceApp)
        // Example: a stored entry stamped 1000 loses to a screen entry stamped 2000 for the same
        // app, so the screen entry is used; with no screen entry the stored one needs only to be
        // within the timeout.
        val persistentEpisode = getEpisodeInfo(metadata.sourceApp)?.takeIf {
            System.currentTimeMillis() - it.timestamp <= ScreenContentCache.CACHE_TIMEOUT_MS &&
                it.timestamp >= (cachedEpisode?.timestamp ?: 0L)
        }
        // rawData records which cache supplied the details, here the stored map.
        if (persistentEpisode != null) {
            return metadata.copy(
                title = persistentEpisode.fullTitle,
                seasonNumber = persistentEpisode.seasonNumber,
                episodeNumber = persistentEpisode.episodeNumber,
                rawData = "Enhanced from persistent cache: ${persistentEpisode.fullTitle}"
            )
        }
        // Fallback to ScreenContentCache
        // Copying the screen result into the persistent cache means the next call for this app is
        // served by the lookup above.
        return if (cachedEpisode != null) {
            // Save to persistent cache
            saveEpisodeInfo(metadata.sourceApp, cachedEpisode)
            // rawData notes that the details came from the accessibility screen cache.
            metadata.copy(
                title = cachedEpisode.fullTitle,
                seasonNumber = cachedEpisode.seasonNumber,
                episodeNumber = cachedEpisode.episodeNumber,
                rawData = "Enhanced from accessibility: ${cachedEpisode.fullTitle}"
            )
        } else {
            // Return original metadata if no enhancement available
            return metadata
        }
    }
    
    /**
     * Show notification about scrobbling an episode or movie
     */
    internal fun showScrobbleNotification(metadata: MediaMetadata) {
        // Declared outside the try so they can be set inside it and used below; any error while
        // building them returns before anything is posted.
        val titleRes: Int
        val message: String
        val key: String
        try {
            titleRes = R.string.scrobble_title_success
            message = if (metadata.hasSeasonAndEpisode()) {
                // Season and episode fall back to 0 in the format arguments.
                applicationContext.getString(
                    R.string.scrobble_success_episode,
                    metadata.title,
                    metadata.seasonNumber ?: 0,
                    metadata.episodeNumber ?: 0
                )
            } else {
                applicationContext.getString(R.string.scrobble_success_movie, metadata.title)
            }

            // Deterministic id scoped to keep content, not stack growth
            key = if (metadata.hasSeasonAndEpisode()) {
                "scrobble_episode_${metadata.title}_${metadata.seasonNumber ?: 0}_${metadata.episodeNumber ?: 0}"
            } else {
                "scrobble_movie_${metadata.title}"
            }.replace("\n", " ")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error showing scrobble notification: ${e.message}")
            return
        }

        // Show real-time bridge notification on TV, system notifications on mobile
        val isTv = try {
            // The leanback feature marks a TV device; if the lookup throws, the device is treated
            // as mobile.
            applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        } catch (e: Exception) {
            false
        }

        try {
            if (isTv) {
                // On TV the key string is passed as the notification's identity, so the same item
                // maps to the same notification.
                com.talvinex.hegemonlauncher.service.LocalNotificationService.getInstance(applicationContext)
                    .showNotification(
                        message,
                        applicationContext.getString(titleRes),
                        true,
                        com.talvinex.hegemonlauncher.sync.ProgressOwnerPreferences.iconResource(applicationContext),
                        key
                    )
            } else {
                // On mobile the key's hashCode is the notification id; the same title, season and
                // episode always give the same id, so a repeat post reuses that id instead of
                // adding another.
                com.talvinex.hegemonlauncher.service.SystemNotificationService.postNotification(
                    context = applicationContext,
                    title = applicationContext.getString(titleRes),
                    message = message,
                    id = key.hashCode(),
                    iconRes = com.talvinex.hegemonlauncher.sync.ProgressOwnerPreferences.iconResource(applicationContext)
                )
            }
            AppLogger.d(TAG, "Scrobble notification shown")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error showing scrobble notification: ${e.message}")
        }
    }

    /**
     * Save episode info to persistent cache for a given sourceApp key
     */
    suspend fun saveEpisodeInfo(sourceApp: String?, info: com.talvinex.hegemonlauncher.globalscrobble.ScreenContentCache.EpisodeInfo) {
        // Holds the lock so saves cannot interleave with reads or clears of the same map.
        episodeCacheMutex.withLock {
            try {
                val key = sourceApp
                // Last write wins; a new entry for the same app replaces the old one, and a null
                // app is stored under the null key.
                persistentEpisodeCache[key] = info
                AppLogger.d(TAG, "Episode saved to persistent cache: ${info.fullTitle} for $key")
            } catch (e: Exception) {
                AppLogger.w(TAG, "Failed to save episode info: ${e.message}")
            }
        }
    }

    /**
     * Get episode info from persistent cache for a given sourceApp key
     */
    suspend fun getEpisodeInfo(sourceApp: String?): com.talvinex.hegemonlauncher.globalscrobble.ScreenContentCache.EpisodeInfo? {
        // withLock is inline, so the return inside it leaves getEpisodeInfo directly and the lock
        // is still released.
        episodeCacheMutex.withLock {
            return try {
                // Returns null when nothing was saved for this app, including after
                // clearEpisodeInfo for the null key.
                val info = persistentEpisodeCache[sourceApp]
                if (info != null) {
                    AppLogger.d(TAG, "Episode found in persistent cache for $sourceApp")
                } else {
                    AppLogger.d(TAG, "No episode in persistent cache for $sourceApp")
                }
                info
            } catch (e: Exception) {
                AppLogger.w(TAG, "Failed to get episode info: ${e.message}")
                null
            }
        }
    }
    
}
