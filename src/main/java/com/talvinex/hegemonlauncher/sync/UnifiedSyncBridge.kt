/*
 * Sends local watch actions to whichever tracker providers are logged in and collects a list of
 * failures per provider. The companion object keeps two switches in preferences: whether SIMKL
 * takes part, and the cross-sync choice, which is forced off when SIMKL is not logged in. The
 * provider list is rebuilt on every push by asking each provider whether it is authenticated, so a
 * login or logout counts from the next call on, with nothing cached. Manual SIMKL progress pushes
 * pass through a concurrent map of guards that drops repeats. The key helpers give movies, shows
 * and progress items a shared id derived from their tmdb id.
 */
package com.talvinex.hegemonlauncher.sync

import android.content.Context
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.progressItemSyncId
import com.talvinex.hegemonlauncher.sync.models.buildSyncId
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.WatchedShow
import com.talvinex.hegemonlauncher.sync.models.WatchedItem
import com.talvinex.hegemonlauncher.sync.models.SyncAction
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.providers.SimklSyncProvider
import com.talvinex.hegemonlauncher.sync.providers.SyncProvider
import com.talvinex.hegemonlauncher.sync.providers.TraktSyncProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Cross-tracker sync bridge: pushes watched/unwatched marks, ratings and progress to every
 * connected tracker (Trakt, SIMKL), pulls and merges their state, and resolves conflicts.
 * Built by [UnifiedSyncBridgeFactory].
 */
class UnifiedSyncBridge(
    internal val context: Context,
    internal val traktProvider: TraktSyncProvider,
    internal val simklProvider: SimklSyncProvider,
) {

    /**
     * Both switches are read and written through profilePrefs under the one file name PREFS, so
     * every method here sees the same stored values.
     */
    companion object {
        private const val PREFS = "hegemon_sync_prefs"
        private const val KEY_SIMKL_PROVIDER_ENABLED = "simkl_provider_enabled"
        private const val KEY_CROSS_SYNC_ENABLED = "cross_sync_enabled"

        /** Switches the SIMKL side of the bridge on (login) or off (logout). */
        fun setEnabled(context: Context, enabled: Boolean) {
            // apply() writes to disk in the background, but SharedPreferences updates its
            // in-memory value at once, so a following isEnabled call already sees the new value.
            context.profilePrefs(PREFS).edit().putBoolean(KEY_SIMKL_PROVIDER_ENABLED, enabled).apply()
        }

        /**
         * Defaults to false, so SIMKL stays out of getProviders until setEnabled(true) has been
         * stored.
         */
        fun isEnabled(context: Context): Boolean =
            context.profilePrefs(PREFS).getBoolean(KEY_SIMKL_PROVIDER_ENABLED, false)

        /** Stored cross-sync choice; off until the user turns it on. */
        fun getDefaultCrossSyncEnabled(context: Context): Boolean =
            context.profilePrefs(PREFS).getBoolean(KEY_CROSS_SYNC_ENABLED, false)

        /** Cross sync needs SIMKL: losing the SIMKL login turns it off. */
        fun applyCrossSyncPreference(context: Context, simklAuthenticated: Boolean) {
            // This only ever clears the flag. A true simklAuthenticated leaves the stored value as
            // it is, so this method never turns cross sync on.
            if (!simklAuthenticated) {
                context.profilePrefs(PREFS).edit().putBoolean(KEY_CROSS_SYNC_ENABLED, false).apply()
            }
        }
    }

    internal val conflictResolver = ConflictResolver()

    /** Last manual progress pushed per item, to drop near-identical repeats. */
    data class ManualProgressGuard(val timestamp: Long, val progress: Double)

    /**
     * Keyed by the progress key built in pushManualToSimkl. manualProgressGuards exposes it, so
     * other code in the module reads and writes the same map.
     */
    private val guards = java.util.concurrent.ConcurrentHashMap<String, ManualProgressGuard>()

    /**
     * Returns the live map rather than a copy, so a write through it changes the guard state that
     * pushManualToSimkl checks.
     */
    internal fun manualProgressGuards(): MutableMap<String, ManualProgressGuard> = guards

    /**
     * Holds one raw SyncResult for each kind of pull. The star projection lets each field carry a
     * different payload type.
     */
    data class PullAllResult(
        val watchedMovies: SyncResult<*>,
        val watchedShows: SyncResult<*>,
        val inProgress: SyncResult<*>,
    )

    /**
     * Every count defaults to zero and error defaults to null, so a bare BootstrapResult() means
     * nothing was done and nothing failed.
     */
    data class BootstrapResult(
        val watchedMarked: Int = 0,
        val progressUpdated: Int = 0,
        val traktMovies: Int = 0,
        val traktShows: Int = 0,
        val simklMovies: Int = 0,
        val simklShows: Int = 0,
        val traktProgressTotal: Int = 0,
        val simklProgressTotal: Int = 0,
        val showsMissingProgressMetadata: Int = 0,
        val error: String? = null,
    )

    /** SIMKL takes part only when enabled and logged in. */
    internal suspend fun isAuthenticated(): Boolean =
        isEnabled(context) && try { simklProvider.isAuthenticated() } catch (e: Exception) { false }

    /** Every provider that is logged in. */
    internal suspend fun getProviders(): List<SyncProvider> = buildList {
        // An exception while checking Trakt auth counts as logged out instead of failing the whole
        // list. Trakt is added first, so the push loops always try it before SIMKL.
        if (try { traktProvider.isAuthenticated() } catch (e: Exception) { false }) add(traktProvider)
        // isAuthenticated also checks the stored SIMKL switch, so a SIMKL account that is logged
        // in but disabled is left out.
        if (isAuthenticated()) add(simklProvider)
    }

    internal suspend fun getEnabledProviders(): List<SyncProvider> = getProviders()

    /** Providers a local change is pushed to. */
    internal suspend fun getPendingProviders(): List<SyncProvider> = getProviders()


    /**
     * errors is null when no provider was asked, for example when none is logged in or a push was
     * skipped. Once at least one provider has been tried, it is a list that may be empty. Each
     * pair holds a provider name and a message.
     */
    data class PushResult(val errors: List<Pair<String, String>>?, val hasAuth: Boolean = false)

    /**
     * Providers are tried one after another. A failure from one is recorded and the loop moves on,
     * so an error from Trakt does not stop SIMKL from getting the rating.
     */
    suspend fun pushRating(tmdbId: Int, mediaType: MediaType, rating: Int, ratedAt: Long): PushResult {
        val providers = getPendingProviders()
        if (providers.isEmpty()) return PushResult(null)
        val errors = mutableListOf<Pair<String, String>>()
        for (p in providers) {
            try {
                // The Int rating is widened to a Double for setRating, so 8 is sent as 8.0.
                val result = p.setRating(tmdbId, mediaType, rating.toDouble())
                when (result) {
                    is SyncResult.Error -> errors.add(p.name to result.message)
                    is SyncResult.Success -> {}
                    is SyncResult.NoChanges -> {}
                }
            } catch (e: Exception) {
                // Thrown exceptions go into the same list as returned errors. A null message is
                // recorded as "unknown".
                errors.add(p.name to (e.message ?: "unknown"))
            }
        }
        return PushResult(errors, hasAuth = false)
    }

    /**
     * Uses the same per-provider loop and error collection as pushRating, passing the season and
     * watchedAt to each provider's markShowWatched.
     */
    suspend fun pushSeasonWatched(tmdbId: Int, season: Int, watchedAt: Long): PushResult {
        val providers = getPendingProviders()
        if (providers.isEmpty()) return PushResult(null)
        val errors = mutableListOf<Pair<String, String>>()
        for (p in providers) {
            try {
                val result = p.markShowWatched(tmdbId, season, watchedAt)
                when (result) {
                    is SyncResult.Error -> errors.add(p.name to result.message)
                    is SyncResult.Success -> {}
                    is SyncResult.NoChanges -> {}
                }
            } catch (e: Exception) {
                errors.add(p.name to (e.message ?: "unknown"))
            }
        }
        return PushResult(errors, hasAuth = false)
    }

    suspend fun pushManualToSimkl(tmdbId: Int, action: SyncAction): PushResult {
        // Checked first, so when the stored SIMKL switch is off the method returns
        // PushResult(null) without contacting SIMKL.
        if (!isAuthenticated()) return PushResult(null)

        // Check auth
        val simkl = try {
            simklProvider.isAuthenticated()
        } catch (e: Exception) {
            false
        }
        if (!simkl) return PushResult(null)

        val errors = mutableListOf<Pair<String, String>>()
        try {
            // MarkWatched and MarkUnwatched go straight to SIMKL. UpdateProgress is filtered and
            // deduplicated before anything is sent.
            val result = when (action) {
                is SyncAction.MarkWatched -> simklProvider.markAsWatched(tmdbId, action.mediaType, action.timestamp)
                is SyncAction.MarkUnwatched -> simklProvider.removeFromHistory(tmdbId, action.mediaType)
                is SyncAction.UpdateProgress -> {
                    // Only progress strictly between 0 and 100 is pushed. A value of 0.0 or 100.0
                    // returns PushResult(null) from the whole function, not just from the when.
                    if (action.progress <= 0.0 || action.progress >= 100.0) return PushResult(null)
                    val now = System.currentTimeMillis()
                    // For example, season 2, episode 5 of TV show 1399 gives "TV_SHOW:1399:2:5".
                    // Movie 550, with no season or episode, gives "MOVIE:550:-1:-1".
                    val progressKey = "${action.mediaType.name}:$tmdbId:${action.seasonNumber ?: -1}:${action.episodeNumber ?: -1}"
                    val lastPush = manualProgressGuards()[progressKey]
                    // Skip near-identical progress pushed for the same item within the last 20 seconds
                    if (lastPush != null && now - lastPush.timestamp < 20_000L && kotlin.math.abs(lastPush.progress - action.progress) <= 1.0) {
                        // Example: 42.0 is pushed at time t. Then 42.8 at t+5s is dropped, because
                        // the gap is 0.8, which is at most 1.0. But 43.5 at t+5s, or 42.0 at
                        // t+25s, goes through.
                        return PushResult(null)
                    }
                    // The guard is stored before the network call, so a push that then fails still
                    // blocks a matching retry for 20 seconds.
                    manualProgressGuards()[progressKey] = ManualProgressGuard(now, action.progress)
                    simklProvider.updateProgress(tmdbId, action.mediaType, action.progress, action.seasonNumber, action.episodeNumber)
                }
            }
            // Errors here are labelled "Simkl" rather than with p.name as in the provider loops
            // above.
            when (result) {
                is SyncResult.Error -> errors.add("Simkl" to result.message)
                is SyncResult.Success -> {}
                is SyncResult.NoChanges -> {}
            }
        } catch (e: Exception) {
            errors.add("Simkl" to (e.message ?: "unknown"))
        }
        return PushResult(errors, hasAuth = false)
    }

    /** Cross-tracker keys; items without a tmdb id have none. */
    internal fun movieKey(item: WatchedItem): String? =
        item.tmdbId.takeIf { it > 0 }?.let { buildSyncId(it, MediaType.MOVIE) }

    /**
     * Follows the same rule as movieKey: a tmdbId of 0 or less gives null, so the show has no
     * cross-tracker key.
     */
    internal fun showKey(show: WatchedShow): String? =
        show.tmdbId.takeIf { it > 0 }?.let { buildSyncId(it, MediaType.TV_SHOW) }

    /**
     * Checks tmdbId here and leaves building the id itself to progressItemSyncId.
     */
    internal fun progressKey(item: ProgressItem): String? =
        item.tmdbId.takeIf { it > 0 }?.let { progressItemSyncId(item) }

    suspend fun incrementalCrossSync(): BootstrapResult = coroutineScope {
        // Returns an empty result right away; the cross-sync below is never reached.
        return@coroutineScope BootstrapResult()
        try {
            val hasSimklToken = try { simklProvider.isAuthenticated() } catch (e: Exception) { false }
            if (!hasSimklToken) return@coroutineScope BootstrapResult()

            val traktMoviesD = async(AppDispatchers.IO) { traktProvider.getWatchedMovies() }
            val traktShowsD = async(AppDispatchers.IO) { traktProvider.getWatchedShows() }
            val simklMoviesD = async(AppDispatchers.IO) { simklProvider.getWatchedMovies() }
            val simklShowsD = async(AppDispatchers.IO) { simklProvider.getWatchedShows() }

            val traktMovies = traktMoviesD.await().dataOrNull() ?: emptyList()
            val traktShows = traktShowsD.await().dataOrNull() ?: emptyList()
            val simklMovies = simklMoviesD.await().dataOrNull() ?: emptyList()
            val simklShows = simklShowsD.await().dataOrNull() ?: emptyList()

            val simklMovieKeys = simklMovies.mapNotNull { movieKey(it) }.toSet()
            val simklShowKeys = simklShows.mapNotNull { showKey(it) }.toSet()
            val traktMovieKeys = traktMovies.mapNotNull { movieKey(it) }.toSet()
            val traktShowKeys = traktShows.mapNotNull { showKey(it) }.toSet()

            // Items without a key are never pushed
            val moviesForSimkl = traktMovies.filter { val key = movieKey(it); key != null && key !in simklMovieKeys }
            val showsForSimkl = traktShows.filter { val key = showKey(it); key != null && key !in simklShowKeys }

            val simklSyncedCount = if (moviesForSimkl.isNotEmpty() || showsForSimkl.isNotEmpty())
                simklProvider.bulkMarkAsWatched(moviesForSimkl, showsForSimkl).dataOrNull() ?: 0
            else 0

            val moviesForTrakt = simklMovies.filter { val key = movieKey(it); key != null && key !in traktMovieKeys }
            val showsForTrakt = simklShows.filter { val key = showKey(it); key != null && key !in traktShowKeys }

            val traktSyncedCount = if (moviesForTrakt.isNotEmpty() || showsForTrakt.isNotEmpty())
                traktProvider.bulkMarkAsWatched(moviesForTrakt, showsForTrakt).dataOrNull() ?: 0
            else 0

            val traktInProgressD = async(AppDispatchers.IO) { traktProvider.getInProgress() }
            val simklInProgressD = async(AppDispatchers.IO) { simklProvider.getInProgress() }
            val traktProgress = traktInProgressD.await().dataOrNull() ?: emptyList()
            val simklProgress = simklInProgressD.await().dataOrNull() ?: emptyList()

            val traktProgKeys = traktProgress.mapNotNull { progressKey(it) }.toSet()
            val simklProgKeys = simklProgress.mapNotNull { progressKey(it) }.toSet()

            val progressForSimkl = traktProgress.filter { val key = progressKey(it); key != null && key !in simklProgKeys }
            val progressForTrakt = simklProgress.filter { val key = progressKey(it); key != null && key !in traktProgKeys }

            for (item in progressForSimkl) {
                launch(AppDispatchers.IO) { syncSimklRating(item) }
            }
            for (item in progressForTrakt) {
                launch(AppDispatchers.IO) { syncTraktRating(item) }
            }

            BootstrapResult(
                // Items each side got from the other
                watchedMarked = simklSyncedCount + traktSyncedCount,
                // Source counts
                traktMovies = traktMovies.size,
                traktShows = traktShows.size,
                simklMovies = simklMovies.size,
                simklShows = simklShows.size,
            )
        } catch (e: Exception) {
            BootstrapResult(error = e.message)
        }
    }
}
