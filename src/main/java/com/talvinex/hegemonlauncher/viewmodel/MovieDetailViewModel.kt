package com.talvinex.hegemonlauncher.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.fetchOmdbRatingsAndCache
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Detail data of one movie or show: the detail itself, its seasons and the episodes of the
 * selected season, similar titles and the cached watch progress.
 */
class MovieDetailViewModel(
    private val repository: MovieRepository,
    private val cacheManager: MovieCacheManager,
    context: Context,
    val traktViewModel: TraktViewModel
) : ViewModel() {

    private val TAG = "MovieDetailViewModel"
    private val appContext: Context = context.applicationContext

    private val _movieDetail = MutableStateFlow<MovieDetail?>(null)
    val movieDetail: StateFlow<MovieDetail?> = _movieDetail.asStateFlow()

    private val _seasons = MutableStateFlow<List<Season>>(emptyList())
    val seasons: StateFlow<List<Season>> = _seasons.asStateFlow()

    private val _episodes = MutableStateFlow<List<Episode>>(emptyList())
    val episodes: StateFlow<List<Episode>> = _episodes.asStateFlow()

    private val _selectedSeason = MutableStateFlow<Season?>(null)
    val selectedSeason: StateFlow<Season?> = _selectedSeason.asStateFlow()

    /** Focus targets of the season cards (direction to focus id). */
    private val _focusNavigation = MutableStateFlow<Map<String, String>>(emptyMap())
    val focusNavigation: StateFlow<Map<String, String>> = _focusNavigation.asStateFlow()

    private val _similarMovies = MutableStateFlow<List<Movie>>(emptyList())
    val similarMovies: StateFlow<List<Movie>> = _similarMovies.asStateFlow()

    private val _isSimilarMoviesLoading = MutableStateFlow(false)
    val isSimilarMoviesLoading: StateFlow<Boolean> = _isSimilarMoviesLoading.asStateFlow()

    /** Loads the full detail of [movieId] (cast, genres, ratings); a "tv_" id is loaded as a show. */
    suspend fun loadMovie(movieId: String) {
        var basic = false
        _movieDetail.value = withContext(AppDispatchers.IO) {
            try {
                repository.movieService.movieDetailsService.getMovieDetails(movieId, cacheStatus = MovieSource.TMDB)
                    ?: repository.getMovieDetails(movieId).also { basic = true }
            } catch (e: Exception) {
                AppLogger.e(TAG, "loadMovie failed for $movieId: ${e.message}")
                null
            }
        }
        // The full detail carries OMDb's ratings already; the basic one gets the header's ratings (RatingSection reads
        // detail.ratings) here: OMDb's, by the title's IMDb id, when a key is saved.
        if (!basic) return
        val detail = _movieDetail.value ?: return
        val movie = detail.movie ?: return
        withContext(AppDispatchers.IO) {
            runCatching { repository.movieService.fetchExternalIds(movieId).imdbId }.getOrNull()?.takeIf { it.isNotBlank() }
                ?.let { repository.fetchOmdbRatingsAndCache(movie, it, detail) }
        }?.let { if (_movieDetail.value === detail) _movieDetail.value = it }
    }

    /** Loads and publishes the seasons of the show [movieId]. */
    suspend fun loadSeasons(movieId: String): List<Season> {
        val seasons = withContext(AppDispatchers.IO) { repository.getSeasons(movieId) }
        _seasons.value = seasons
        return seasons
    }

    /** Loads the seasons and selects the first one, loading its episodes. */
    suspend fun loadSeasons(context: Context, movieId: String) {
        val seasons = loadSeasons(movieId)
        val first = seasons.firstOrNull() ?: return
        if (_selectedSeason.value?.seriesId != first.seriesId) {
            _selectedSeason.value = first
        }
        loadEpisodes(_selectedSeason.value?.seasonNumber ?: first.seasonNumber, movieId)
        loadWatchState(context, movieId)
    }

    suspend fun loadEpisodes(seasonNumber: Int, movieId: String) {
        if (_selectedSeason.value?.seasonNumber != seasonNumber) {
            _seasons.value.firstOrNull { it.seasonNumber == seasonNumber }?.let { _selectedSeason.value = it }
        }
        _episodes.value = withContext(AppDispatchers.IO) {
            repository.getEpisodes(seasonNumber, movieId.removePrefix("tv_"))
        }
    }

    fun selectSeason(season: Season) {
        if (_selectedSeason.value?.id == season.id && _episodes.value.isNotEmpty()) return
        _selectedSeason.value = season
        viewModelScope.launch {
            loadEpisodes(season.seasonNumber, season.seriesId)
            loadWatchState(appContext, season.seriesId)
        }
    }

    /** Similar movies, or similar shows for a "tv_" id. */
    suspend fun loadSimilarContent(movieId: String) {
        _isSimilarMoviesLoading.value = true
        try {
            _similarMovies.value = withContext(AppDispatchers.IO) {
                if (movieId.startsWith("tv_")) repository.getSimilarTvShows(movieId.removePrefix("tv_"))
                else repository.getSimilarMovies(movieId)
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "loadSimilarContent failed for $movieId: ${e.message}")
        } finally {
            _isSimilarMoviesLoading.value = false
        }
    }

    /** Applies the watch states stored in the episode database to the shown episodes. */
    suspend fun loadWatchState(context: Context, movieId: String) {
        val showId = movieId.removePrefix("tv_")
        val stored = withContext(AppDispatchers.IO) {
            try {
                MovieDatabase.getDatabase(context).episodeDao().getEpisodesByShow(showId)
            } catch (e: Exception) {
                emptyList()
            }
        }
        if (stored.isEmpty()) return
        val byNumber = stored.associateBy { it.season to it.episode }
        _episodes.value = _episodes.value.map { episode ->
            val entity = byNumber[episode.seasonNumber to episode.episodeNumber] ?: return@map episode
            episode.copy(watchStatus = entity.watchStatus, traktProgress = entity.progress.toFloat().takeIf { it > 0f } ?: episode.traktProgress)
        }
    }

    /** Watch progress (percent) stored for [movieId]; null when nothing is cached. */
    suspend fun fetchFromCache(movieId: String): Double? = cacheManager.getProgressFromColumn(movieId)
}
