/*
 * Talks to the WeTrakr API for one signed-in user. It reads tracked sets, watched history,
 * playback progress, up-next episodes and list contents, and it writes tracking status, ratings
 * and list items. It also mirrors the followed-shows calendar into the local calendar table. Every
 * request carries "Bearer <token>" from the auth manager and the client id. Reads page either by a
 * cursor header (compact sets) or by page number with 100 rows, stopping on a short page or at a
 * page cap. Failures are logged and mapped to null or false, except coroutine cancellation, which
 * is rethrown; pullAll alone throws.
 */
package com.talvinex.hegemonlauncher.sync

import android.content.Context
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.TraktCalendarDao
import com.talvinex.hegemonlauncher.database.TraktCalendarEpisodeEntity
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrApi
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrAuthManager
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrIds
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrLastActivities
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrList
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrListCreateRequest
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrListItem
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrListItemsRequest
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrRatingEpisode
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrRatingItem
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrRatingSeason
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrRatingsRequest
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrTrackingAddRequest
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrTrackingEpisode
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrTrackingItem
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrTrackingRemoveRequest
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrTrackingRow
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrTrackingSeason
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.util.AppLogger
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.OffsetDateTime
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException

/**
 * Pulls and pushes WeTrakr tracking state (watched, planning, watching, playing), ratings,
 * list items and the followed-shows calendar. Every call needs a login; without one it returns
 * null, false or an empty result instead of throwing.
 */
class WeTrakrSyncEngine(
    private val context: Context,
    private val api: WeTrakrApi,
    private val authManager: WeTrakrAuthManager,
    private val clientId: String,
) {
    companion object {
        private const val TAG = "WeTrakrSyncEngine"
        /**
         * Rows per compact request. With the 20-page cap, a compact set reads at most 100,000
         * rows.
         */
        private const val COMPACT_PAGE_SIZE = 5000
        /**
         * Also caps fetchWatchingUpNext, which pages by number, at 20 pages of 100 rows, so at
         * most 2,000 watching shows.
         */
        private const val MAX_COMPACT_PAGES = 20
        /**
         * Page size of the page-numbered reads; a page with fewer rows than this ends the loop.
         */
        private const val PAGE_SIZE = 100

        /**
         * JvmStatic exposes this as a static method to Java callers. It resolves the calendar DAO
         * from the database tied to the engine's context.
         */
        @JvmStatic
        fun provideEngineDependency(engine: WeTrakrSyncEngine): TraktCalendarDao =
            MovieDatabase.getDatabase(engine.context).traktCalendarDao()
    }

    /** Tmdb ids of one full pull; pulledCount is the number of ids across all five sets. */
    data class PullResult(
        val watchedMovieTmdbIds: Set<Long>,
        val watchedShowTmdbIds: Set<Long>,
        val watchlistMovieTmdbIds: Set<Long>,
        val watchlistShowTmdbIds: Set<Long>,
        val watchingShowTmdbIds: Set<Long>,
        val pulledCount: Int,
    )

    /** One watched movie or episode; [id] is the tmdb id of the movie or of the episode's show. */
    data class WatchedEntry(
        val id: Long,
        val watchedAt: Long,
        val season: Int?,
        val episode: Int?,
    )

    /**
     * Lazy, so the database is only opened when a calendar sync first needs it.
     */
    private val calendarDao: TraktCalendarDao by lazy { provideEngineDependency(this) }

    /**
     * Null when the auth manager has no token; every public entry point checks this before making
     * any request.
     */
    private suspend fun authHeader(): String? = authManager.getAccessToken()?.let { "Bearer $it" }

    private fun ids(tmdbId: Int) = WeTrakrIds(tmdb = tmdbId)

    /** Reads every tracked set; a failed set throws, so the caller reports the whole pull. */
    suspend fun pullAll(): PullResult {
        // Unlike the other methods, a missing login throws here.
        val token = authHeader() ?: throw IllegalStateException("WeTrakr: not authenticated")
        // The five sets are read one after another. An HTTP failure in any of them throws from
        // fetchCompactTmdbIds, and the sets already read are discarded.
        val watchedMovies = fetchCompactTmdbIds(token, "watched", "movies")
        val watchedShows = fetchCompactTmdbIds(token, "watched", "shows")
        val watchlistMovies = fetchCompactTmdbIds(token, "planning", "movies")
        val watchlistShows = fetchCompactTmdbIds(token, "planning", "shows")
        val watchingShows = fetchCompactTmdbIds(token, "watching", "shows")
        // A plain sum of set sizes, so an id in two sets counts twice: 3 watched and 2 planned
        // movies with one in common still give 5.
        val count = watchedMovies.size + watchedShows.size + watchlistMovies.size +
            watchlistShows.size + watchingShows.size
        return PullResult(watchedMovies, watchedShows, watchlistMovies, watchlistShows, watchingShows, count)
    }

    private suspend fun fetchCompactTmdbIds(token: String, status: String, target: String): Set<Long> {
        // The LinkedHashSet drops duplicate ids across pages and keeps them in first-seen order.
        val ids = LinkedHashSet<Long>()
        var cursor: String? = null
        var pages = 0
        do {
            val response = api.getCompactTrackingRows(token, clientId, status, target, true, COMPACT_PAGE_SIZE, cursor)
            // Throws rather than returning a partial set; the callers decide whether to catch.
            if (!response.isSuccessful) throw IllegalStateException("WeTrakr $status/$target failed: HTTP ${response.code()}")
            // Rows without a tmdb id are skipped.
            response.body().orEmpty().mapNotNullTo(ids) { it.ids?.tmdb?.toLong() }
            // An empty next header counts as a missing one and ends the loop.
            cursor = response.headers()["X-Pagination-Next"]?.takeIf(String::isNotEmpty)
            pages++
        } while (cursor != null && pages < MAX_COMPACT_PAGES)
        return ids
    }

    suspend fun isInWatchlist(tmdbId: Int, isMovie: Boolean): Boolean {
        val token = authHeader() ?: return false
        return try {
            // Downloads the whole planning set for the type and checks membership; any failure
            // reads as not in the watchlist.
            fetchCompactTmdbIds(token, "planning", if (isMovie) "movies" else "shows").contains(tmdbId.toLong())
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine actually stops instead of reporting false;
            // each catch below follows the same pattern.
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "isInWatchlist failed: ${e.message}")
            false
        }
    }

    /** Marks one episode (or, with a null [episode], the whole season) watched or unwatched. */
    suspend fun pushEpisodes(showTmdbId: Int, season: Int, episode: Int?, watched: Boolean): Boolean {
        val token = authHeader() ?: return false
        // A null episode leaves the episode list null, which targets the whole season as the
        // method doc states; otherwise the list holds just that episode.
        val seasons = listOf(WeTrakrTrackingSeason(season, episode?.let { listOf(WeTrakrTrackingEpisode(it)) }))
        val item = WeTrakrTrackingItem(ids(showTmdbId), "watched", seasons)
        return try {
            val response = if (watched) {
                // watched=true adds the watched status; false removes it, using the same item
                // shape.
                api.addTracking(token, clientId, WeTrakrTrackingAddRequest(shows = listOf(item)))
            } else {
                api.removeTracking(token, clientId, WeTrakrTrackingRemoveRequest(shows = listOf(item)))
            }
            response.isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "pushEpisodes failed: ${e.message}")
            false
        }
    }

    suspend fun syncItems(showTmdbId: Int, season: Int, episode: Int?, watched: Boolean): Boolean =
        pushEpisodes(showTmdbId, season, episode, watched)

    /** Sets (or, with a null [rating], removes) a rating on a movie, show or one episode. */
    suspend fun pushRating(tmdbId: Int, isMovie: Boolean, rating: Int?, season: Int?, episode: Int?): Boolean {
        val token = authHeader() ?: return false
        val value = rating?.toDouble()
        // An episode rating is sent only for a show with both a season and an episode. A movie, or
        // a show missing either number, rates the item itself, so a show with only a season rates
        // the whole show.
        val item = if (!isMovie && season != null && episode != null) {
            WeTrakrRatingItem(ids(tmdbId), null, listOf(WeTrakrRatingSeason(season, listOf(WeTrakrRatingEpisode(episode, value)))))
        } else {
            WeTrakrRatingItem(ids(tmdbId), value)
        }
        // A null rating calls remove and any other value calls set; the removal still sends the
        // item, with a null value.
        val request = if (isMovie) WeTrakrRatingsRequest(movies = listOf(item)) else WeTrakrRatingsRequest(shows = listOf(item))
        return try {
            (if (rating == null) api.removeRatings(token, clientId, request) else api.setRatings(token, clientId, request)).isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "pushRating failed: ${e.message}")
            false
        }
    }

    /**
     * Same as syncCalendarFollowing; both names reach one code path.
     */
    suspend fun syncCalendar(days: Int): Int = syncCalendarFollowing(days)

    /** Number of calendar episodes stored, 0 when the sync failed. */
    suspend fun syncCalendarFollowing(days: Int): Int = syncCalendarFollowingOrNull(days) ?: 0

    /**
     * Stores the episodes of followed shows airing from today over [days] days, following any
     * show not yet followed locally. Null when signed out or on failure.
     */
    suspend fun syncCalendarFollowingOrNull(days: Int): Int? {
        val token = authHeader() ?: return null
        return try {
            // The range is built in the device time zone with US digits: days = 7 gives an end
            // date seven days after today. The zone id is sent along with the range.
            val dateFmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val start = dateFmt.format(Calendar.getInstance().time)
            val end = dateFmt.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }.time)
            val response = api.getCalendarShows(token, clientId, start, end, "following", TimeZone.getDefault().id)
            // A non-2xx reply returns before any local delete, so the stored calendar is left
            // untouched.
            if (!response.isSuccessful) {
                AppLogger.w(TAG, "calendar failed: HTTP ${response.code()}")
                return null
            }
            // Seeded with the locally followed shows. add returns true only for a show not seen
            // yet, so followShow runs at most once per new show in each sync.
            val followedIds = calendarDao.getFollowedShowIds().toMutableSet()
            val episodes = ArrayList<TraktCalendarEpisodeEntity>()
            for ((date, dayEpisodes) in response.body()?.days.orEmpty()) {
                for (ep in dayEpisodes) {
                    // Episodes missing a show, a tmdb id, a season or a number are dropped and not
                    // counted.
                    val show = ep.show ?: continue
                    val showId = show.ids?.tmdb?.toString() ?: continue
                    val season = ep.seasonNumber ?: continue
                    val number = ep.number ?: continue
                    if (followedIds.add(showId)) calendarDao.followShow(showId, null, show.title)
                    val airDate = ep.airDate ?: date
                    // Air time falls back from the UTC millis field, to the parsed air datetime,
                    // to local midnight of the air date, and finally to 0.
                    val airMillis = ep.airTimeUtcMs ?: parseTimestamp(ep.airDatetime)
                        ?: runCatching { dateFmt.parse(airDate)?.time }.getOrNull() ?: 0L
                    // Premiere is flagged by the milestone text or by the episode being S1E1;
                    // finale only by the milestone text.
                    val milestone = ep.milestone.orEmpty()
                    episodes.add(
                        TraktCalendarEpisodeEntity(
                            showId, null, show.title.orEmpty(), season, number, null, airDate, airMillis,
                            null, null, null,
                            milestone.contains("premiere") || (season == 1 && number == 1),
                            milestone.contains("finale"),
                        )
                    )
                }
            }
            // Removes episodes that aired more than 24 hours (86,400,000 ms) ago, then inserts the
            // fresh set. This runs only after a successful fetch.
            calendarDao.deleteEpisodesBefore(System.currentTimeMillis() - 86_400_000L)
            calendarDao.insertEpisodes(episodes)
            // The count is the episodes parsed from this reply, not the table's total.
            episodes.size
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "syncCalendarFollowing failed", e)
            null
        }
    }

    /** Playback progress of paused movies and episodes, or null when signed out or on failure. */
    suspend fun fetchPlayingProgress(): List<ProgressItem>? {
        val token = authHeader() ?: return null
        // Both playing reads must succeed; if either fails, the whole result is null.
        val movies = fetchPlayingRows(token, "movies") ?: return null
        val episodes = fetchPlayingRows(token, "episodes") ?: return null
        val items = ArrayList<ProgressItem>()
        // Rows without a tmdb id or a playback block are skipped, and movie items carry an empty
        // title.
        for (row in movies) {
            val tmdbId = row.ids?.tmdb ?: continue
            val playback = row.playback ?: continue
            // runtimeSeconds / 60 is integer division: 5400 seconds gives 90 minutes and 89
            // seconds gives 1. Missing progress becomes 0 %, and a missing or unparsable tracked
            // time becomes 0.
            items.add(
                ProgressItem(
                    tmdbId, "", playback.progressPercent ?: 0.0, parseTimestamp(playback.trackedAt) ?: 0L,
                    MediaType.MOVIE, runtime = playback.runtimeSeconds?.let { it / 60 }, providerName = "wetrakr",
                )
            )
        }
        for (row in episodes) {
            // Episode items use the show's tmdb id, with the season and episode numbers taken from
            // the row.
            val tmdbId = row.show?.ids?.tmdb ?: continue
            val playback = row.playback ?: continue
            items.add(
                ProgressItem(
                    tmdbId, row.show?.title.orEmpty(), playback.progressPercent ?: 0.0,
                    parseTimestamp(playback.trackedAt) ?: 0L, MediaType.TV_SHOW,
                    seasonNumber = row.seasonNumber, episodeNumber = row.number,
                    runtime = playback.runtimeSeconds?.let { it / 60 }, providerName = "wetrakr",
                )
            )
        }
        return items
    }

    /** The next episode of every show being watched, as 0 % progress items. */
    suspend fun fetchWatchingUpNext(): List<ProgressItem>? {
        val token = authHeader() ?: return null
        return try {
            val items = ArrayList<ProgressItem>()
            var page = 1
            // Pages by number from 1. A failed page returns null and discards the rows already
            // read.
            while (page <= MAX_COMPACT_PAGES) {
                val response = api.getExtendedTrackingRows(token, clientId, "watching", "shows", "full", PAGE_SIZE, page)
                if (!response.isSuccessful) return null
                val rows = response.body().orEmpty()
                for (row in rows) {
                    val tmdbId = row.ids?.tmdb ?: continue
                    // Shows without a next episode are skipped. Each item has 0 % progress and is
                    // dated by the row's last activity.
                    val next = row.nextWatchingEpisode ?: continue
                    items.add(
                        ProgressItem(
                            tmdbId, row.show?.title.orEmpty(), 0.0, parseTimestamp(row.lastActivityAt()) ?: 0L,
                            MediaType.TV_SHOW, seasonNumber = next.seasonNumber, episodeNumber = next.number,
                            providerName = "wetrakr",
                        )
                    )
                }
                // A short page is the last one, so a final page of exactly 100 rows costs one
                // extra, empty request.
                if (rows.size < PAGE_SIZE) break
                page++
            }
            items
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "fetchWatchingUpNext failed: ${e.message}")
            null
        }
    }

    suspend fun fetchLastActivities(): WeTrakrLastActivities? {
        val token = authHeader() ?: return null
        return try {
            val response = api.getLastActivities(token, clientId)
            // A 2xx reply with an empty body also gives null.
            if (response.isSuccessful) response.body() else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "fetchLastActivities failed: ${e.message}")
            null
        }
    }

    /**
     * Same as fetchWatchedSince.
     */
    suspend fun fetchChanges(maxPages: Int, target: String, since: String?): List<WatchedEntry>? =
        fetchWatchedSince(maxPages, target, since)

    /**
     * Movies or episodes ([target]) watched since [since] (all when null), reading at most
     * [maxPages] pages. Null when signed out or when any page fails.
     */
    suspend fun fetchWatchedSince(maxPages: Int, target: String, since: String?): List<WatchedEntry>? {
        val token = authHeader() ?: return null
        val entries = ArrayList<WatchedEntry>()
        // Any target other than "episodes" is read as movies: the id comes from the row itself,
        // with no season or episode.
        val episodes = target == "episodes"
        return try {
            // A maxPages of 0 or less makes the range empty, so the result is an empty list, not
            // null.
            for (page in 1..maxPages) {
                val response = api.getTrackingRows(token, clientId, "watched", target, PAGE_SIZE, page, since)
                if (!response.isSuccessful) return null
                val rows = response.body().orEmpty()
                for (row in rows) {
                    val id = (if (episodes) row.show?.ids?.tmdb else row.ids?.tmdb) ?: continue
                    // Rows whose activity time is missing or unparsable are dropped.
                    val watchedAt = parseTimestamp(row.lastActivityAt()) ?: continue
                    entries.add(
                        WatchedEntry(
                            id.toLong(), watchedAt,
                            if (episodes) row.seasonNumber else null,
                            if (episodes) row.number else null,
                        )
                    )
                }
                // A page shorter than 100 rows ends the read early.
                if (rows.size < PAGE_SIZE) break
            }
            entries
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "fetchWatchedSince($target) failed: ${e.message}")
            null
        }
    }

    private suspend fun fetchPlayingRows(token: String, target: String): List<WeTrakrTrackingRow>? {
        return try {
            // Reads only page 1, so at most 100 playing rows per target.
            val response = api.getTrackingRows(token, clientId, "playing", target, PAGE_SIZE, 1, null)
            if (response.isSuccessful) response.body().orEmpty() else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "fetchPlayingRows($target) failed: ${e.message}")
            null
        }
    }

    suspend fun createList(name: String): WeTrakrList? {
        val token = authHeader() ?: return null
        return try {
            val response = api.createList(token, clientId, WeTrakrListCreateRequest(name))
            if (response.isSuccessful) response.body() else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "createList failed: ${e.message}")
            null
        }
    }

    /** Tmdb ids of a list's movies and shows, or null when signed out or on failure. */
    suspend fun pullListTmdbIds(listId: Long): Set<Long>? {
        val token = authHeader() ?: return null
        return try {
            // One request with a null cursor, so only the first response of up to 5000 rows is
            // read.
            val response = api.getListRows(token, clientId, listId, "all", true, COMPACT_PAGE_SIZE, null)
            if (!response.isSuccessful) return null
            // A row's ids are used first and its showIds otherwise; rows with no tmdb id in either
            // are skipped.
            response.body().orEmpty().mapNotNullTo(LinkedHashSet()) { (it.ids ?: it.showIds)?.tmdb?.toLong() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "pullListTmdbIds failed: ${e.message}")
            null
        }
    }

    suspend fun pushListItemAdd(listId: Long, tmdbId: Int, isMovie: Boolean): Boolean =
        pushListItems(listId, listOf(tmdbId to isMovie), true)

    suspend fun pushListItemRemove(listId: Long, tmdbId: Int, isMovie: Boolean): Boolean =
        pushListItems(listId, listOf(tmdbId to isMovie), false)

    /** Adds or removes (tmdbId, isMovie) items on a list; true when the server accepted it. */
    suspend fun pushListItems(listId: Long, items: List<Pair<Int, Boolean>>, add: Boolean): Boolean {
        val token = authHeader() ?: return false
        // The Boolean in each pair is isMovie, and it splits the items into movie and show lists.
        val movies = items.filter { it.second }.map { WeTrakrListItem(ids(it.first)) }
        val shows = items.filter { !it.second }.map { WeTrakrListItem(ids(it.first)) }
        // An empty item list succeeds without sending a request.
        if (movies.isEmpty() && shows.isEmpty()) return true
        // An empty side is sent as null rather than as an empty list.
        val request = WeTrakrListItemsRequest(movies.ifEmpty { null }, shows.ifEmpty { null })
        return try {
            val response = if (add) {
                api.addListItems(token, clientId, listId, request)
            } else {
                api.removeListItems(token, clientId, listId, request)
            }
            response.isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "pushListItems failed: ${e.message}")
            false
        }
    }

    suspend fun pushWatchStatus(tmdbId: Int, isMovie: Boolean, status: String, add: Boolean): Boolean =
        writeTracking(tmdbId, isMovie, status, add)

    /** Adds ([add]) or removes the [status] tracking of a movie or whole show. */
    private suspend fun writeTracking(tmdbId: Int, isMovie: Boolean, status: String, add: Boolean): Boolean {
        val token = authHeader() ?: return false
        // No seasons are given, so the status applies to the whole movie or show.
        val item = listOf(WeTrakrTrackingItem(ids(tmdbId), status))
        return try {
            val response = if (add) {
                api.addTracking(token, clientId, if (isMovie) WeTrakrTrackingAddRequest(movies = item) else WeTrakrTrackingAddRequest(shows = item))
            } else {
                api.removeTracking(token, clientId, if (isMovie) WeTrakrTrackingRemoveRequest(movies = item) else WeTrakrTrackingRemoveRequest(shows = item))
            }
            // Only this write method logs the HTTP code of a non-2xx reply.
            if (!response.isSuccessful) AppLogger.w(TAG, "writeTracking $status failed: HTTP ${response.code()}")
            response.isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "writeTracking failed: ${e.message}")
            false
        }
    }

    /**
     * Null or blank text gives null, and so does text neither parser accepts.
     */
    private fun parseTimestamp(value: String?): Long? {
        if (value.isNullOrBlank()) return null
        // Instant.parse covers the UTC "Z" form; OffsetDateTime.parse is the fallback for explicit
        // offsets such as +02:00.
        return runCatching { Instant.parse(value).toEpochMilli() }.getOrNull()
            ?: runCatching { OffsetDateTime.parse(value).toInstant().toEpochMilli() }.getOrNull()
    }
}
