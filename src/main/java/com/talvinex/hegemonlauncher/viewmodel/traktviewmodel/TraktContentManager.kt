/*
 * Builds a "because you watched" row. It reads the local watch history and skips titles recently
 * used as sources for any of the given rows. It picks one of the remaining titles at random and
 * fetches related movies or shows for it from the Trakt service. The suggestions are cached under
 * an id derived from the source's TMDB id, and the row's metadata entry is pointed at that id. The
 * result is then published through two state flows and queued for TMDB hydration, while any empty
 * or failed step ends the run early with the flows unchanged.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import android.content.Context
import android.util.Log
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.repository.TmdbHydrationManager
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Handles Trakt-specific content: "Because You Watched", etc.
 */
class TraktContentManager(
    private val traktService: TraktService,
    private val movieCache: MovieCacheManager,
    private val profileManager: com.talvinex.hegemonlauncher.data.ProfileManager,
    private val context: Context,
    private val hydrationManager: TmdbHydrationManager,
    private val scope: CoroutineScope
) {
    private val TAG = "TraktContentMgr"

    /**
     * Holds the source title of the last successful run and stays null until one completes.
     */
    private val _mutableBecauseYouWatchedTitle = MutableStateFlow<String?>(null)
    val mutableBecauseYouWatchedTitle: StateFlow<String?> = _mutableBecauseYouWatchedTitle.asStateFlow()

    /**
     * Replaced as a whole on each successful run, never merged with earlier suggestions, and empty
     * until then.
     */
    private val _mutableBecauseYouWatchedMovies = MutableStateFlow<List<Movie>>(emptyList())
    val mutableBecauseYouWatchedMovies: StateFlow<List<Movie>> = _mutableBecauseYouWatchedMovies.asStateFlow()

    /**
     * apiId is the id sent to Trakt: the Trakt id if present, else the IMDb id, else the TMDB id
     * string. isMovie is false only for history entries whose movieId starts with "tv_".
     */
    private data class BywSource(val apiId: String, val title: String, val tmdbId: String, val isMovie: Boolean)

    /**
     * Runs on the IO dispatcher and catches every exception, so callers never see a failure.
     * allBywRowIds widens the recently-shown lookup to other rows and falls back to just rowId
     * when it is empty.
     */
    suspend fun loadBecauseYouWatched(rowId: String, allBywRowIds: List<String>): Unit = withContext(Dispatchers.IO) {
        try {
            AppLogger.i(TAG, "loadBecauseYouWatched: rowId=$rowId across ${allBywRowIds.size} byw rows")
            val dao = MovieDatabase.getDatabase(context).getMovieDao()
            val recentEntities = dao.getRecentMovies()
            if (recentEntities.isEmpty()) {
                AppLogger.i(TAG, "loadBecauseYouWatched: history is empty, bailing")
                return@withContext
            }
            AppLogger.i(TAG, "loadBecauseYouWatched: history has ${recentEntities.size} candidates")

            val cacheMgr = MovieCacheManager.getInstance(context)
            val slm = SmartListManagerProvider.getInstance()

            // Best effort: clear any legacy row metadata before writing the new one. The row's
            // current list is kept, so a run that ends early below leaves the row as it was.
            try {
                val legacyKey = "row_meta_$rowId"
                val stale = slm.getItems(legacyKey)?.firstOrNull()
                // Only values lacking the "trakt_because_you_watched_" prefix are cleared, so
                // metadata written by a previous run of this method is left alone.
                if (stale != null && !stale.startsWith("trakt_because_you_watched_")) {
                    Log.i(TAG, "loadBecauseYouWatched: invalidating legacy cache '$stale' for $legacyKey")
                    slm.save(legacyKey, null, emptyList())
                }
            } catch (ignored: Exception) { }

            // A failed lookup yields an empty set, which means no history entry is excluded.
            val recentlyShownSourceTmdbIds: Set<String> = try {
                val prefIdsForNow = if (allBywRowIds.isNotEmpty()) {
                    allBywRowIds
                } else {
                    listOf(rowId)
                }
                cacheMgr.getBecauseYouWatchedSources(rowId, prefIdsForNow)
            } catch (e: Exception) {
                AppLogger.w(TAG, "loadBecauseYouWatched: recently-shown lookup failed: ${e.message}")
                emptySet()
            }
            AppLogger.i(TAG, "loadBecauseYouWatched: recently shown sources=$recentlyShownSourceTmdbIds across ${allBywRowIds.size} byw rows")

            // Entries without a TMDB id are dropped, because that id drives both the exclusion
            // check and the cache id. For example, an entry with no Trakt or IMDb id and TMDB id
            // 550 gets apiId "550".
            val candidates = recentEntities.mapNotNull { entity ->
                val tmdbIdStr = entity.tmdbId?.toString() ?: return@mapNotNull null
                BywSource(
                    apiId = entity.traktId?.toString() ?: entity.imdbId ?: tmdbIdStr,
                    title = entity.title,
                    tmdbId = tmdbIdStr,
                    isMovie = !entity.movieId.startsWith("tv_")
                )
            }
            val fresh = candidates.filter { it.tmdbId !in recentlyShownSourceTmdbIds }
            if (fresh.isEmpty()) {
                AppLogger.i(TAG, "loadBecauseYouWatched: all ${recentEntities.size} history entries among ${recentlyShownSourceTmdbIds.size} recently shown sources — bailing")
                return@withContext
            }
            // fresh is non-empty here, so random() cannot throw, and repeated calls can pick
            // different sources.
            val pickedSource = fresh.random()
            AppLogger.i(TAG, "loadBecauseYouWatched: picked fresh candidate ${pickedSource.title} (${pickedSource.tmdbId}) out of ${fresh.size} unseen")

            val title = pickedSource.title
            // The cache id depends only on the source title, so two rows that pick the same source
            // share one cache entry.
            val uniqueByRowId = "trakt_because_you_watched_${pickedSource.tmdbId}"

            val result = try {
                if (pickedSource.isMovie) {
                    // Related items without a TMDB id are skipped. Movie ids are the bare TMDB id,
                    // while show ids carry a "tv_" prefix. Image fields start empty, a missing
                    // title becomes "Unknown", and a missing rating becomes 0.0.
                    traktService.getContentManager().getRelatedMovies(pickedSource.apiId).mapNotNull {
                        val tmdbId = it.ids.tmdb ?: return@mapNotNull null
                        val idStr = tmdbId.toString()
                        Movie(id = idStr, title = it.title ?: "Unknown", posterPath = "", backdropUrl = "", logoUrl = "", descriptionStr = it.overview ?: "", year = it.year?.toString() ?: "", rating = it.rating?.toDouble() ?: 0.0, source = MovieSource.TRAKT, isMovie = true)
                    }
                } else {
                    traktService.getContentManager().getRelatedShows(pickedSource.apiId).mapNotNull {
                        val tmdbId = it.ids.tmdb ?: return@mapNotNull null
                        Movie(id = "tv_${tmdbId}", title = it.title ?: "Unknown", posterPath = "", backdropUrl = "", logoUrl = "", descriptionStr = it.overview ?: "", year = it.year?.toString() ?: "", rating = it.rating?.toDouble() ?: 0.0, source = MovieSource.TRAKT, isMovie = false)
                    }
                }
            } catch (e: Exception) { 
                // A fetch error becomes an empty list, which ends the run at the empty-result
                // check below.
                AppLogger.w(TAG, "loadBecauseYouWatched: Trakt relations fetch failed for ${pickedSource.title}: ${e.message}")
                emptyList() 
            }

            // The key uses the same id form as the built items, so a show with TMDB id 1399 gives
            // "tv_1399" and can be matched against the results.
            val sourceKey = if (pickedSource.isMovie) pickedSource.tmdbId else "tv_${pickedSource.tmdbId}"
            
            // Drop the source title itself and any duplicate ids.
            val seenTitles = mutableSetOf<String>()
            // seenTitles collects ids. add returns false for a repeat, so only the first item with
            // each id is kept.
            val finalResults = result
                .filter { it.id != sourceKey }
                .filter { seenTitles.add(it.id) }
            
            if (finalResults.isEmpty()) {
                AppLogger.i(TAG, "loadBecauseYouWatched: no candidates from Trakt related (after filters), bailing")
                return@withContext
            }

            AppLogger.i(TAG, "loadBecauseYouWatched: ${finalResults.size} of ${result.size} suggestions for '$title'")

            // The list is stored under its cache id before the row metadata is pointed at that id.
            cacheMgr.saveMovieListWithCacheIdAndWait(
                cacheId = uniqueByRowId,
                movies = finalResults,
                title = title
            )
            AppLogger.i(TAG, "loadBecauseYouWatched: saved ${finalResults.size} suggestions")
            // Replaces the row's metadata with a single entry, the new cache id, whose prefix the
            // legacy check above leaves untouched.
            slm.save("row_meta_$rowId", null, listOf(uniqueByRowId))
            Log.i(TAG, "loadBecauseYouWatched: CACHE WRITTEN · cacheId=$uniqueByRowId")
            cacheMgr.saveMovieListToDb(finalResults)

            // The flows change only after the storage writes. Because the title is set before the
            // list, a collector of both can briefly see the new title next to the old list.
            _mutableBecauseYouWatchedTitle.value = title
            _mutableBecauseYouWatchedMovies.value = finalResults

            // Each pair holds the TMDB id without the "tv_" prefix plus the movie flag, so
            // "tv_1399" becomes ("1399", false) and "550" becomes ("550", true).
            val hydrationRequests = finalResults.map { if (it.isMovie) it.id to true else it.id.removePrefix("tv_") to false }
            hydrationManager.hydrate(hydrationRequests, TmdbHydrationManager.Priority.NORMAL)
            AppLogger.i(TAG, "loadBecauseYouWatched: queued ${hydrationRequests.size} for hydration")
            Log.i(TAG, "loadBecauseYouWatched: STATE UPDATED · ${finalResults.size} items")

        } catch (e: Exception) {
            // Only the message is logged, and both flows keep whatever values they held before
            // this run.
            AppLogger.e(TAG, "loadBecauseYouWatched: failed: ${e.message}")
        }
    }
}
