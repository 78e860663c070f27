/*
 * Builds the launcher rows (new episodes, history, in-progress and watchlist) as lists of Movie
 * objects, using data from the WeTrakr API. Each public method runs on the IO dispatcher and first
 * asks the auth manager for a bearer header. If there is none, it returns the shared
 * NOT_AUTHENTICATED failure without making a request. Rows are fetched through the private paging
 * helpers `tracking` and `watchedEpisodes`, which stop at the first HTTP error. Each row becomes a
 * WeTrakrMedia, then a Movie through WeTrakrMovieMapper, and the result is cut to the caller's
 * limit. Any Failed result returns immediately, while coroutine cancellation is always rethrown.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrResult.Failed
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrResult.Ok
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrResult.Reason
import com.talvinex.hegemonlauncher.util.AppDispatchers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

class WeTrakrRowContent(
    private val api: WeTrakrApi,
    private val authManager: WeTrakrAuthManager,
) {
    private val tag = "WeTrakrRowContent"
    private val clientId = "YOUR_WETRAKR_CLIENT_ID"
    /**
     * Shared failure instance that every public method returns when `authHeader` yields null.
     */
    private val notAuthenticated = Failed(Reason.NOT_AUTHENTICATED, null)

    enum class Kind { ALL, MOVIES, SHOWS }

    companion object {
        const val WATCHLIST = "wetrakr_watchlist"
        const val WATCHLIST_MOVIES = "wetrakr_watchlist_movies"
        const val WATCHLIST_SHOWS = "wetrakr_watchlist_shows"
        const val IN_PROGRESS = "wetrakr_in_progress"
        const val HISTORY = "wetrakr_history"
        const val NEW_EPISODES = "wetrakr_new_episodes"
        const val MY_LISTS = "wetrakr_my_lists"
        const val PUBLIC_LISTS = "wetrakr_public_lists"
        const val LIST_PREFIX = "wetrakr_list_"

        /**
         * The limit is checked only after a whole page has been added, so the total can pass it by
         * up to one page.
         */
        private const val MAX_TRACKING_ROWS = 50_000
        /**
         * With 100 rows per page, watched-episode history is capped at 1,000 rows.
         */
        private const val MAX_EPISODE_PAGES = 10

        private val DIRECT_CATEGORIES = listOf(
            WATCHLIST, WATCHLIST_MOVIES, WATCHLIST_SHOWS, IN_PROGRESS, HISTORY, NEW_EPISODES,
        )
        val directCategories: List<String> get() = DIRECT_CATEGORIES

        /** Prepend recently-aired episodes, append upcoming ones at the end. */
        fun orderNewEpisodes(
            today: String,
            pairs: List<Pair<String, WeTrakrCalendarEpisode>>,
        ): List<Pair<String, WeTrakrCalendarEpisode>> {
            // Dates are compared as yyyy-MM-dd strings, which sort in date order. For example, if
            // today is day 10 and the days are 12, 9, 10 and 11, the result is 10, 9, then 11, 12:
            // aired episodes newest first, then upcoming ones soonest first.
            val aired = pairs.filter { it.first <= today }.sortedByDescending { it.first }
            val upcoming = pairs.filter { it.first > today }.sortedBy { it.first }
            return aired + upcoming
        }
    }

    /**
     * A null token becomes a null header, which each caller turns into `notAuthenticated`.
     */
    private suspend fun authHeader(): String? = authManager.getAccessToken()?.let { "Bearer $it" }

    /**
     * Rows without ids map to null and are dropped by callers. A missing numeric id becomes 0.
     */
    private fun WeTrakrTrackingRow.toMedia(isShow: Boolean): WeTrakrMedia? =
        ids?.let { WeTrakrMedia(id ?: 0L, if (isShow) "show" else "movie", null, null, ids = it) }

    private suspend fun tracking(
        token: String,
        status: String,
        mediaType: String,
        extended: Boolean,
    ): WeTrakrResult<List<WeTrakrTrackingRow>> {
        val rows = mutableListOf<WeTrakrTrackingRow>()
        var cursor: String? = null
        return try {
            do {
                // Extended requests ask for 5000 rows per page and follow the cursor. Non-extended
                // requests ask for 100 and fetch only that one page.
                val loaded = api.getCompactTrackingRows(
                    token,
                    clientId,
                    status,
                    mediaType,
                    extended,
                    if (extended) 5000 else 100,
                    cursor,
                )
                val response = loaded.raw()
                if (!response.isSuccessful) {
                    val errorCode = response.code
                    // Rows already collected are thrown away. The caller gets a reason derived
                    // from the HTTP code, along with the code itself.
                    return Failed(WeTrakrResult.fromHttpCode(errorCode), errorCode)
                }
                rows += loaded.body().orEmpty()
                // Only extended requests page through the next-cursor header.
                cursor = if (extended) {
                    response.headers["X-Pagination-Next"]?.takeIf(String::isNotEmpty)
                } else {
                    null
                }
            } while (cursor != null && rows.size < MAX_TRACKING_ROWS)
            Ok(rows)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of reporting a network
            // failure.
            throw e
        } catch (e: Exception) {
            // Any other exception, such as an I/O or parsing error, becomes NETWORK with no HTTP
            // code.
            Failed(Reason.NETWORK, null)
        }
    }

    private suspend fun watchedEpisodes(
        token: String,
    ): WeTrakrResult<List<WeTrakrTrackingRow>> {
        val rows = mutableListOf<WeTrakrTrackingRow>()
        return try {
            // Pages are numbered from 1. A short page ends the loop early: pages of 100, 100 and
            // 37 rows mean three requests and 237 rows.
            for (page in 1..MAX_EPISODE_PAGES) {
                val loaded = api.getTrackingRows(
                    token,
                    clientId,
                    "watched",
                    "episodes",
                    100,
                    page,
                    null,
                )
                val response = loaded.raw()
                if (!response.isSuccessful) {
                    val errorCode = response.code
                    return Failed(WeTrakrResult.fromHttpCode(errorCode), errorCode)
                }
                val body = loaded.body().orEmpty()
                rows += body
                if (body.size < 100) break
            }
            Ok(rows)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Failed(Reason.NETWORK, null)
        }
    }

    suspend fun newEpisodes(
        limit: Int,
        pastDays: Int = 7,
        futureDays: Int = 14,
    ): WeTrakrResult<List<Movie>> = withContext(AppDispatchers.IO) {
        // No request is made without a token.
        val token = authHeader() ?: return@withContext notAuthenticated
        try {
            val now = Calendar.getInstance()
            val dateFmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val today = dateFmt.format(now.time)
            // The window runs from pastDays before now to futureDays after now. With the defaults
            // that spans 22 calendar days, counting both ends.
            val startCal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -pastDays) }
            val endCal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, futureDays) }
            val startDate = dateFmt.format(startCal.time)
            val endDate = dateFmt.format(endCal.time)
            // The device's time zone id is sent so the server can group episodes by local day.
            val tz = TimeZone.getDefault().id
            val loaded = api.getCalendarShows(token, clientId, startDate, endDate, "following", tz)
            val response = loaded.raw()
            val code = response.code
            if (!response.isSuccessful) {
                return@withContext Failed(WeTrakrResult.fromHttpCode(code), code)
            }
            // Each day's episode list is flattened into (date, episode) pairs, so every episode
            // carries its day.
            val pairs = loaded.body()?.days.orEmpty().flatMap { (date, episodes) ->
                episodes.map { episode -> date to episode }
            }
            val ordered = orderNewEpisodes(today, pairs)
            val movies = ordered.mapNotNull { (date, ep) ->
                val show = ep.show ?: return@mapNotNull null
                val media = WeTrakrMedia(
                    id = ep.mediaId, type = "show",
                    title = show.title, releaseDate = date, ids = show.ids,
                )
                // The show's Movie gets the episode's season and number. `distinctBy` keeps the
                // first Movie per id, so the aired-first ordering decides which entry survives.
                WeTrakrMovieMapper.mapToMovie(media)?.copy(
                    seasonNumber = ep.seasonNumber,
                    episodeNumber = ep.number,
                )
            }.distinctBy { it.id }.take(limit)
            Ok(movies)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Failed(Reason.NETWORK, null)
        }
    }

    suspend fun history(limit: Int): WeTrakrResult<List<Movie>> = withContext(AppDispatchers.IO) {
        val token = authHeader() ?: return@withContext notAuthenticated
        // Each row becomes a triple of (last-activity string, isShow flag, ids), so movies, shows
        // and episodes can be merged and sorted together.
        val movieRows = when (val result = tracking(token, "watched", "movies", extended = true)) {
            is Ok -> result.value
            is Failed -> return@withContext result
        }.map { row -> Triple(row.lastActivityAt().orEmpty(), false, row.ids) }
        val showRows = when (val result = tracking(token, "watched", "shows", extended = true)) {
            is Ok -> result.value
            is Failed -> return@withContext result
        }.map { row -> Triple(row.lastActivityAt().orEmpty(), true, row.ids) }
        // Watched episodes use their parent show's ids, so they appear as the show.
        val episodeRows = when (val result = watchedEpisodes(token)) {
            is Ok -> result.value
            is Failed -> return@withContext result
        }.map { row -> Triple(row.lastActivityAt().orEmpty(), true, row.show?.ids) }

        val all = movieRows + showRows + episodeRows
        // The merged rows are sorted newest first by the activity string. Because `distinctBy`
        // then keeps the first entry per id, a title watched several times appears once, at its
        // latest position.
        val sorted = all.sortedByDescending { it.first }
        sorted.mapNotNull { (_, isShow, ids) ->
            val media = ids?.let {
                // The id is set to 0 because the mapper is given only the ids object.
                WeTrakrMedia(id = 0, type = if (isShow) "show" else "movie", title = null, releaseDate = null, ids = it)
            }
            media?.let { WeTrakrMovieMapper.mapToMovie(it) }
        }.distinctBy { it.id }.take(limit).let { Ok(it) }
    }

    suspend fun inProgress(limit: Int): WeTrakrResult<List<Movie>> = withContext(AppDispatchers.IO) {
        val token = authHeader() ?: return@withContext notAuthenticated
        // The insertion-ordered map, together with `putIfAbsent`, keeps the first and therefore
        // most recent entry for each Movie id, in that order.
        val movies = LinkedHashMap<String, Movie>()
        val movieRows = when (val result = tracking(token, "playing", "movies", extended = false)) {
            is Ok -> result.value
            is Failed -> return@withContext result
        }
        val episodeRows = when (val result = tracking(token, "playing", "episodes", extended = false)) {
            is Ok -> result.value
            is Failed -> return@withContext result
        }

        val allRows = movieRows.map { it to false } + episodeRows.map { it to true }
        // Movie and episode playback rows are merged and sorted by tracked time, newest first.
        // Rows with no playback sort by an empty string.
        allRows.sortedByDescending { it.first.playback?.trackedAt.orEmpty() }.forEach { (row, isEpisode) ->
            val media = if (isEpisode) {
                // Episode rows map to their parent show. Without a show they are skipped.
                row.show?.let {
                    WeTrakrMedia(row.id ?: 0L, "show", it.title, null, ids = it.ids)
                }
            } else {
                row.toMedia(false)
            }
            val movie = media?.let { WeTrakrMovieMapper.mapToMovie(it) } ?: return@forEach
            val playback = row.playback
            val progress = playback?.progressPercent
            movies.putIfAbsent(
                movie.id,
                movie.copy(
                    progress = progress?.toFloat()?.takeIf { it > 0f },
                    watchStatus = if (progress != null && progress > 0) WatchStatus.IN_PROGRESS else movie.watchStatus,
                    seasonNumber = if (isEpisode) row.seasonNumber else null,
                    episodeNumber = if (isEpisode) row.number else null,
                ),
            )
        }

        // Also include shows that are currently being watched.
        val showRows = when (val result = tracking(token, "watching", "shows", extended = true)) {
            is Ok -> result.value
            is Failed -> return@withContext result
        }
        // Currently watched shows are added after all playback rows. `putIfAbsent` therefore never
        // replaces an entry that carries progress, and these shows appear after them.
        showRows.forEach { show ->
            val media = show.toMedia(true)
            val movie = media?.let { WeTrakrMovieMapper.mapToMovie(it) }
            if (movie != null) {
                movies.putIfAbsent(movie.id, movie)
            }
        }

        // The limit is applied only after all three fetches, so every request is still made even
        // when the limit is small.
        Ok(movies.values.take(limit))
    }

    suspend fun watchlist(kind: Kind, limit: Int): WeTrakrResult<List<Movie>> = withContext(AppDispatchers.IO) {
        val token = authHeader() ?: return@withContext notAuthenticated
        // `Kind.SHOWS` skips the movie request and `Kind.MOVIES` skips the show request. `ALL`
        // makes both.
        val moviesResult = if (kind != Kind.SHOWS) {
            when (val result = tracking(token, "planning", "movies", extended = true)) {
                is Ok -> result.value.mapNotNull { it.toMedia(false) }
                    .mapNotNull { WeTrakrMovieMapper.mapToMovie(it) }
                is Failed -> return@withContext result
            }
        } else emptyList()
        val showsResult = if (kind != Kind.MOVIES) {
            when (val result = tracking(token, "planning", "shows", extended = true)) {
                is Ok -> result.value.mapNotNull { it.toMedia(true) }
                    .mapNotNull { WeTrakrMovieMapper.mapToMovie(it) }
                is Failed -> return@withContext result
            }
        } else emptyList()

        // Alternate movies and shows.
        val interleaved = buildList {
            var m = 0
            var s = 0
            // Both indices advance together, and each list is added only while it has items left.
            // With three movies and one show the order is m1, s1, m2, m3.
            while (m < moviesResult.size || s < showsResult.size) {
                if (m < moviesResult.size) add(moviesResult[m])
                if (s < showsResult.size) add(showsResult[s])
                m++
                s++
            }
        }
        // Interleaving happens before truncation, so a small limit still mixes both kinds while
        // both have items.
        Ok(interleaved.take(limit))
    }

}
