/*
 * Runs once per row. execute checks for cancellation, picks the source, caps the list to
 * itemCount, checks again and stores the list in content. Any failure records its message in error
 * and is rethrown, and the accessors expose both values to callers.
 */
package com.talvinex.hegemonlauncher.jobs

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Loads the movies of one home row. TMDB rows are fetched through [MovieRepository] by their
 * source id; list-backed rows (Trakt, SIMKL, WeTrakr, Hegemon) are read from the smart-list store
 * the sync jobs fill. The loaded list is the job's result and travels in
 * [ContentLoadEvent.Success].
 */
class ContentLoadJob(
    private val rowId: String,
    private val rowTitle: String,
    private val contentSource: ContentSource,
    private val sourceId: String,
    private val itemCount: Int,
    private val movieRepository: MovieRepository,
    private val traktViewModel: TraktViewModel?,
    private val movieCacheManager: MovieCacheManager,
    override val fragment: String,
) : Job() {
    private val TAG = "ContentLoadJob"

    override val type = JobType.CONTENT_LOAD
    override val priority = JobPriority.MEDIUM
    override val label: String
        get() = "ContentLoad(row=$rowTitle, source=$contentSource, sourceId=$sourceId, count=$itemCount)"

    /**
     * Volatile because execute writes it on the job's coroutine while the accessors may read it
     * from another thread; it stays empty until a load finishes.
     */
    @Volatile
    private var content: List<Movie> = emptyList()

    @Volatile
    private var error: String? = null

    fun loadedRowId(): String = rowId
    fun rowTitle(): String = rowTitle
    fun loadedContent(): List<Movie> = content
    fun loadError(): String? = error

    override suspend fun execute(): List<Movie> {
        throwIfCancelled()
        return try {
            // Unknown TMDB ids fall back to trending movies. List rows add the prefix only once,
            // so "watchlist" and "trakt_watchlist" both read "trakt_watchlist", and a missing list
            // gives an empty row. take(itemCount) caps every source, so 30 results with itemCount
            // 20 yield 20.
            val movies = when (contentSource) {
                ContentSource.TMDB -> when (sourceId) {
                    "trending_series", "trending_tv" -> movieRepository.getTrendingSeries(itemCount)
                    "now_playing" -> movieRepository.getNowPlayingMovies(itemCount)
                    "on_the_air" -> movieRepository.getOnTheAirTvSeries(1, itemCount)
                    "hidden_gems" -> movieRepository.getHiddenGems(itemCount)
                    else -> movieRepository.getTrendingMovies(itemCount)
                }
                else -> movieCacheManager.getMovieListFromSlm(
                    if (sourceId.startsWith("trakt_")) sourceId else "trakt_$sourceId"
                ).orEmpty()
            }.take(itemCount)
            // This second check means a job cancelled during the fetch never publishes content.
            throwIfCancelled()
            content = movies
            AppLogger.d(TAG, "Loaded ${movies.size} items for row $rowTitle ($rowId)")
            movies
        } catch (e: Exception) {
            // The message is kept for loadError before the exception goes on to the caller;
            // content keeps its previous value.
            error = e.message
            throw e
        }
    }
}
