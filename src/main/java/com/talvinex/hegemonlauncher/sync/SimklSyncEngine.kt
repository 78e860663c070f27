/*
 * Decides from SIMKL's last-activities timestamps which watched, playback and rating categories
 * changed since the stored sync state, and pulls the changed watched and playback lists.
 * fetchActivitiesBundle reads the token, the remote activities and the stored state together and
 * caches them for a short time. checkForChanges and the sync methods compare remote stamps with
 * stored ones through isRemoteNewer. A sync method then requests the watchlist from a start date,
 * or from the beginning on a full sync, keeps entries that have a TMDB id and a parseable time,
 * and writes the new stamps through updateSyncState, which drops the cache. Failures come back as
 * SyncResult.Error instead of being thrown.
 */
package com.talvinex.hegemonlauncher.sync

import android.content.Context
import com.talvinex.hegemonlauncher.api.simkl.SimklApi
import com.talvinex.hegemonlauncher.api.simkl.SimklAuthManager
import com.talvinex.hegemonlauncher.api.simkl.SimklIds
import com.talvinex.hegemonlauncher.api.simkl.SimklLastActivitiesResponse
import com.talvinex.hegemonlauncher.api.simkl.SimklPlaybackItem
import com.talvinex.hegemonlauncher.api.simkl.SimklTokenStorage
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.SimklSyncStateEntity
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.util.SecureStorage
import java.time.Instant
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.models.WatchedItem

/** Reads one text field of a SIMKL playback entry. */
fun interface SyncFieldExtractor {
    /**
     * In fetchFilteredPlayback a null name drops the entry, and a null or unparseable date sorts
     * it as time 0.
     */
    fun extract(item: SimklPlaybackItem): String?
}

/** Anime progress key: MAL id first, then AniDB, then the SIMKL id. */
internal fun SimklIds.buildIdKey(): String? =
    mal?.let { "mal:$it" } ?: anidb?.let { "anidb:$it" } ?: effectiveSimklId?.let { "simkl:$it" }

/**
 * An Exception is returned unchanged; any other Throwable becomes the cause of a new Exception.
 */
internal fun Throwable.toException(): Exception = this as? Exception ?: Exception(this)

class SimklSyncEngine(
    internal val simklApi: SimklApi,
    private val context: Context,
) {
    // checkForChanges reports these; nothing shown tests MOVIES_WATCHED separately from
    // fullSyncRequired.
    enum class SimklSyncCategory {
        MOVIES_WATCHED, SHOWS_WATCHED, ANIME_WATCHED, MOVIES_PLAYBACK, EPISODES_PLAYBACK,
        MOVIES_RATED, SHOWS_RATED, ANIME_RATED,
    }

    /** Remote activities, the stored sync state and the Authorization header of one run. */
    class ActivityBundle(
        val activities: SimklLastActivitiesResponse,
        val state: SimklSyncStateEntity,
        val authHeader: String,
    )

    // In checkForChanges, hasChanges is true exactly when changedCategories is non-empty.
    class ChangeCheck(val hasChanges: Boolean, val changedCategories: Set<SimklSyncCategory>)

    companion object {
        /** A fetched bundle is reused for this long, so one sync pass reads activities once. */
        private const val BUNDLE_TTL_MS = 30_000L
    }

    // Falls back to the given context when applicationContext is null.
    private val tokenStorage by lazy { SimklTokenStorage(SecureStorage(context.applicationContext ?: context)) }
    internal val clientId: String by lazy { SimklAuthManager(simklApi, tokenStorage).clientId }
    // A getter, so the DAO is looked up on each use rather than held.
    private val simklDao get() = MovieDatabase.getDatabase(context).simklDao()

    /** Activities fetched once and reused for [BUNDLE_TTL_MS] or until [invalidateBundleCache]. */
    @Volatile private var cachedBundle: ActivityBundle? = null
    // Epoch milliseconds of the last fetch; it only matters while cachedBundle is non-null.
    @Volatile private var cachedAt = 0L

    // cachedAt is left as it is; a null bundle is refetched whatever its age.
    fun invalidateBundleCache() {
        cachedBundle = null
    }

    /** Null when no SIMKL token is stored. */
    internal suspend fun fetchActivitiesBundle(): ActivityBundle? {
        // A bundle fetched at 100000 ms is reused until 129999 ms; from 130000 ms on it is fetched
        // again.
        cachedBundle?.takeIf { System.currentTimeMillis() - cachedAt < BUNDLE_TTL_MS }?.let { return it }
        // Without a stored header it returns null before any network call, and the cache stays
        // unchanged.
        val auth = tokenStorage.getAuthorizationHeader() ?: return null
        val activities = simklApi.getActivities(auth, clientId)
        // The stored state is read at fetch time, so a reused bundle can carry a state up to 30
        // seconds old.
        return ActivityBundle(activities, simklDao.ensureSyncStateExists(), auth).also {
            cachedBundle = it
            cachedAt = System.currentTimeMillis()
        }
    }

    internal suspend fun updateSyncState(bundle: ActivityBundle, update: (SimklSyncStateEntity) -> SimklSyncStateEntity) {
        val now = System.currentTimeMillis()
        // Re-reads the stored row, using bundle.state only when there is none, so the update
        // applies to the newest state. lastSyncAt and updatedAt get the same instant.
        simklDao.insertSyncState(update(simklDao.getSyncState() ?: bundle.state).copy(lastSyncAt = now, updatedAt = now))
        // Cleared so the next fetch reads the state just written instead of the older copy in the
        // bundle.
        cachedBundle = null
    }

    suspend fun forceFullSync() {
        // The next checkForChanges then marks MOVIES_WATCHED, and each sync method treats its run
        // as full until it clears the flag.
        simklDao.insertSyncState(simklDao.ensureSyncStateExists().copy(fullSyncRequired = true))
        cachedBundle = null
    }

    suspend fun checkForChanges(): ChangeCheck {
        // With no token it reports no changes rather than an error.
        val bundle = fetchActivitiesBundle() ?: return ChangeCheck(false, emptySet())
        val a = bundle.activities
        val s = bundle.state
        val changed = mutableSetOf<SimklSyncCategory>()
        // completed is preferred over watched_at, the same choice syncWatchedMoviesIncremental
        // makes.
        if (s.fullSyncRequired || isRemoteNewer(a.movies?.completed ?: a.movies?.watched_at, s.moviesWatchedAt)) changed += SimklSyncCategory.MOVIES_WATCHED
        // Uses the later of watching and completed, and compares it with lastShowsSyncFrom, or
        // episodesWatchedAt when that is null.
        if (isRemoteNewer(listOfNotNull(a.shows?.watching, a.shows?.completed).maxOrNull(), s.lastShowsSyncFrom ?: s.episodesWatchedAt)) changed += SimklSyncCategory.SHOWS_WATCHED
        if (isRemoteNewer(listOfNotNull(a.anime?.watching, a.anime?.completed).maxOrNull(), s.lastAnimeSyncFrom ?: s.episodesWatchedAt)) changed += SimklSyncCategory.ANIME_WATCHED
        if (isRemoteNewer(a.movies?.playback, s.moviesPausedAt)) changed += SimklSyncCategory.MOVIES_PLAYBACK
        // The anime playback stamp is used only when the shows stamp is null.
        if (isRemoteNewer(a.shows?.playback ?: a.anime?.playback, s.episodesPausedAt)) changed += SimklSyncCategory.EPISODES_PLAYBACK
        if (isRemoteNewer(a.movies?.rated_at, s.moviesRatedAt)) changed += SimklSyncCategory.MOVIES_RATED
        if (isRemoteNewer(a.shows?.rated_at, s.showsRatedAt)) changed += SimklSyncCategory.SHOWS_RATED
        if (isRemoteNewer(a.anime?.rated_at, s.showsRatedAt)) changed += SimklSyncCategory.ANIME_RATED
        return ChangeCheck(changed.isNotEmpty(), changed)
    }

    /** A remote stamp counts as newer when nothing is stored yet or it sorts after the stored one. */
    internal fun isRemoteNewer(remoteAt: String?, localAt: String?): Boolean {
        // A null remote stamp is never newer, even when nothing is stored.
        if (remoteAt == null) return false
        if (localAt == null) return true
        val remote = parseIsoToMillis(remoteAt)
        val local = parseIsoToMillis(localAt)
        // If either stamp fails to parse, the raw strings are compared by text order instead.
        return if (remote != null && local != null) remote > local else remoteAt > localAt
    }

    internal fun shouldSync(remoteAt: String?, storedAt: String?): Boolean = isRemoteNewer(remoteAt, storedAt)

    internal fun parseIsoToMillis(s: String?): Long? {
        if (s.isNullOrBlank()) return null
        // Text that Instant.parse rejects yields null, which sends isRemoteNewer to the string
        // comparison.
        return try { Instant.parse(s).toEpochMilli() } catch (_: Exception) { null }
    }

    /** SIMKL sends the TMDB id with extended=full; entries without one cannot be matched locally. */
    internal fun resolveTmdbId(ids: SimklIds, category: String): Int? = ids.tmdb

    private suspend fun fetchWatchedShows(type: String, dateFrom: String?, authHeader: String): List<WatchedItem> =
        simklApi.getWatchlist(type, "full", dateFrom, authHeader, clientId).shows.orEmpty().mapNotNull { item ->
            val watchedAt = parseIsoToMillis(item.last_watched_at ?: item.watched_at) ?: return@mapNotNull null
            val tmdbId = resolveTmdbId(item.show.ids, "show") ?: return@mapNotNull null
            // The provider id comes from effectiveSimklId here, while movies use ids.simkl.
            WatchedItem(tmdbId, item.show.title, watchedAt, MediaType.TV_SHOW, item.show.ids.effectiveSimklId?.toString(), "Simkl", item.show.ids.imdb)
        }

    // Same mapping as fetchWatchedShows, but it reads the response's anime list and tags entries
    // as ANIME.
    private suspend fun fetchWatchedAnime(type: String, dateFrom: String?, authHeader: String): List<WatchedItem> =
        simklApi.getWatchlist(type, "full", dateFrom, authHeader, clientId).anime.orEmpty().mapNotNull { item ->
            val watchedAt = parseIsoToMillis(item.last_watched_at ?: item.watched_at) ?: return@mapNotNull null
            val tmdbId = resolveTmdbId(item.show.ids, "anime") ?: return@mapNotNull null
            WatchedItem(tmdbId, item.show.title, watchedAt, MediaType.ANIME, item.show.ids.effectiveSimklId?.toString(), "Simkl", item.show.ids.imdb)
        }

    /**
     * Playback entries of one [type] ("movie" or "episode"), newest pause first and one per title,
     * mapped by [transform]; entries it rejects are dropped.
     */
    internal suspend fun fetchFilteredPlayback(
        type: String,
        getName: SyncFieldExtractor,
        getDate: SyncFieldExtractor,
        transform: suspend SimklSyncEngine.(SimklPlaybackItem) -> ProgressItem?,
    ): SyncResult<List<ProgressItem>> = try {
        // Thrown inside the try, so a missing token ends up as SyncResult.Error.
        val bundle = fetchActivitiesBundle()
            ?: throw IllegalStateException("Simkl user not authenticated")
        // Entries of the other type and nameless entries go first. Then the newest pause comes
        // first, and distinctBy keeps the first per name. Pauses at 5000 and 9000 ms with one name
        // keep the 9000 entry. transform runs after deduplication, so if it rejects the newest
        // entry, that title yields nothing.
        val items = simklApi.getPlayback(false, "full", bundle.authHeader, clientId)
            .filter { if (type == "movie") it.movie != null else it.episode != null }
            .filter { getName.extract(it) != null }
            .sortedByDescending { parseIsoToMillis(getDate.extract(it)) ?: 0L }
            .distinctBy { getName.extract(it) }
            .mapNotNull { transform(it) }
        // An empty result is NoChanges(0), not Success with an empty list.
        if (items.isEmpty()) SyncResult.NoChanges(0) else SyncResult.Success(items)
    } catch (throwable: Throwable) {
        SyncResult.Error(throwable.toException())
    }
    // Returns NoChanges without a watchlist request unless a full sync is forced or stored, or the
    // movies activity is newer than moviesWatchedAt.
    suspend fun syncWatchedMoviesIncremental(
        forceFullSync: Boolean,
    ): SyncResult<List<WatchedItem>> {
        return try {
            // This local shadows the class's context property for the rest of the method.
            val context = fetchActivitiesBundle()
                ?: return SyncResult.Error(IllegalStateException("Simkl user not authenticated"))
            val moviesActivity = context.activities.movies
            val moviesRemoteActivityAt = moviesActivity?.completed ?: moviesActivity?.watched_at
            val currentState = context.state

            val watchedMoviesDidChange = isRemoteNewer(
                remoteAt = moviesRemoteActivityAt,
                localAt = currentState.moviesWatchedAt,
            )
            // The stored fullSyncRequired flag forces a full request even when the caller passes
            // false.
            val effectiveForceFullSync = forceFullSync || currentState.fullSyncRequired

            if (!effectiveForceFullSync && !currentState.fullSyncRequired && !watchedMoviesDidChange) {
                return SyncResult.NoChanges(0)
            }

            // A full sync requests everything; otherwise only entries since the last stored timestamp.
            val watchedMoviesResponse = simklApi.getWatchlist(
                type = "movies",
                extended = "full",
                dateFrom = if (effectiveForceFullSync) null else currentState.lastMoviesSyncFrom ?: currentState.moviesWatchedAt,
                authorization = context.authHeader,
                clientId = clientId,
            )

            // Entries without a parseable time or a TMDB id are dropped silently.
            val movieItems = watchedMoviesResponse.movies
                .orEmpty()
                .mapNotNull { item ->
                    val watchedAt = parseIsoToMillis(item.last_watched_at ?: item.watched_at) ?: return@mapNotNull null
                    val tmdbId = resolveTmdbId(item.movie.ids, "movie") ?: return@mapNotNull null
                    WatchedItem(
                        tmdbId = tmdbId,
                        title = item.movie.title,
                        watchedAt = watchedAt,
                        type = MediaType.MOVIE,
                        providerId = item.movie.ids.simkl?.toString(),
                        providerName = "Simkl",
                        imdbId = item.movie.ids.imdb,
                    )
                }
            // Stores the remote movies stamp, keeping the old one when SIMKL sent none, and clears
            // the full-sync flag. It runs after the fetch, so a failed request leaves the state
            // unchanged.
            updateSyncState(context) { state ->
                state.copy(
                    moviesWatchedAt = moviesActivity?.completed ?: moviesActivity?.watched_at ?: state.moviesWatchedAt,
                    fullSyncRequired = false,
                )
            }
            SyncResult.Success(movieItems)
        } catch (throwable: Throwable) {
            SyncResult.Error(throwable.toException())
        }
    }

    // One run fetches both shows and anime, with a single start date shared by the two requests.
    suspend fun syncWatchedShowsIncremental(
        forceFullSync: Boolean,
    ): SyncResult<List<WatchedItem>> {
        return try {
            val context = fetchActivitiesBundle()
                ?: return SyncResult.Error(IllegalStateException("Simkl user not authenticated"))
            val showsActivity = context.activities.shows
            val animeActivity = context.activities.anime
            // Latest of the two activity timestamps
            val showsRemoteActivityAt = listOfNotNull(showsActivity?.watching, showsActivity?.completed).maxOrNull()
            val animeRemoteActivityAt = listOfNotNull(animeActivity?.watching, animeActivity?.completed).maxOrNull()
            val currentState = context.state

            // Each category compares with its own last stamp, and the shared episodesWatchedAt is
            // used only when that stamp is null.
            val showsDidChange = isRemoteNewer(
                remoteAt = showsRemoteActivityAt,
                localAt = currentState.lastShowsSyncFrom ?: currentState.episodesWatchedAt,
            )
            val animeDidChange = isRemoteNewer(
                remoteAt = animeRemoteActivityAt,
                localAt = currentState.lastAnimeSyncFrom ?: currentState.episodesWatchedAt,
            )
            val effectiveForceFullSync = forceFullSync || currentState.fullSyncRequired

            // Either category changing triggers both requests.
            if (!effectiveForceFullSync && !currentState.fullSyncRequired && !showsDidChange && !animeDidChange) {
                return SyncResult.NoChanges(0)
            }

            val dateFrom = if (effectiveForceFullSync) {
                null
            } else {
                // The shows stamp takes precedence, so anime is requested from the shows date
                // whenever both are stored.
                currentState.lastShowsSyncFrom ?: currentState.lastAnimeSyncFrom ?: currentState.episodesWatchedAt
            }

            val episodeItems = fetchWatchedShows("shows", dateFrom, context.authHeader)

            // The requests run one after the other; if either throws, no state is written.
            val animeEpisodes = fetchWatchedAnime("anime", dateFrom, context.authHeader)

            // Each category keeps its previous stamp when SIMKL reports none for it.
            updateSyncState(context) { state ->
                state.copy(
                    lastShowsSyncFrom = showsRemoteActivityAt ?: state.lastShowsSyncFrom,
                    lastAnimeSyncFrom = animeRemoteActivityAt ?: state.lastAnimeSyncFrom,
                    fullSyncRequired = false,
                )
            }
            // Shows come first in the result, then anime.
            SyncResult.Success(episodeItems + animeEpisodes)
        } catch (throwable: Throwable) {
            SyncResult.Error(throwable.toException())
        }
    }

}
