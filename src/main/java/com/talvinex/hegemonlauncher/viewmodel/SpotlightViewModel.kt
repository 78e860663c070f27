/*
 * Loads spotlight movies from TMDB, Trakt or a merge of both, chosen by the current settings, and
 * stores them with updateSpotlightMovies. Each refresh reports its progress as one-shot
 * SpotlightEffect events. A separate loop calls performSpotlightLoad again with backoff while the
 * movie list stays empty, and a settings method saves the animated-backdrop preference.
 */
package com.talvinex.hegemonlauncher.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.helpers.SpotlightHelper
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lists.toMovieList

@HiltViewModel
class SpotlightViewModel @Inject constructor(
    private val spotlightHelper: SpotlightHelper,
    private val movieRepository: MovieRepository,
) : ViewModel() {

    /**
     * A buffered channel with capacity 2, so a third send suspends until a collector takes one.
     * Through receiveAsFlow, each effect goes to only one collector.
     */
    private val _effects = Channel<SpotlightEffect>(2)
    val effects: Flow<SpotlightEffect> = _effects.receiveAsFlow()

    // ── Refresh ────────────────────────────────────────────────────────────

    /**
     * Loads spotlight movies from the selected source and publishes them. In mixed mode
     * the Trakt and TMDB results are interleaved, de-duplicated by key and capped at 20 titles.
     */
    fun refreshSpotlightMovies() {
        viewModelScope.launch {
            try {
                AppLogger.d("SpotlightVM", "refreshSpotlightMovies: serviceType=${_spotlightSettings.value.serviceType}, sortOrder=${_spotlightSettings.value.sortOrder}")
                launchEffect { _effects.send(SpotlightEffect.RefreshStarted) }
                // The source is read from the settings at the moment of the refresh. A later
                // change to the settings takes effect only on the next call.
                val movies = when (_spotlightSettings.value.serviceType) {
                    ServiceType.TMDB -> {
                        val tmdbFetched = withContext(AppDispatchers.IO) { spotlightHelper.refreshSpotlightMovies() }
                        AppLogger.d("SpotlightVM", "refreshSpotlightMovies: TMDB fetched=${tmdbFetched.size}")
                        prepareSpotlightMovies(tmdbFetched)
                    }
                    ServiceType.TRAKT -> {
                        // A null cache result becomes an empty list, so prepareSpotlightMovies
                        // still runs and an empty result is reported as a success rather than a
                        // failure.
                        val traktFetched = withContext(AppDispatchers.IO) { movieRepository.cacheManager.getSpotlightMovies() ?: emptyList() }
                        AppLogger.d("SpotlightVM", "refreshSpotlightMovies: Trakt fetched=${traktFetched.size}")
                        prepareSpotlightMovies(traktFetched)
                    }
                    ServiceType.MIXED -> {
                        // The two fetches run one after the other. If the TMDB fetch throws, the
                        // Trakt fetch is skipped and the catch block reports the failure.
                        val tmdbFetched = withContext(AppDispatchers.IO) { spotlightHelper.refreshSpotlightMovies() }
                        AppLogger.d("SpotlightVM", "refreshSpotlightMovies: MIXED tmdb=${tmdbFetched.size}")
                        val traktFetched = withContext(AppDispatchers.IO) { movieRepository.cacheManager.getSpotlightMovies() ?: emptyList() }
                        AppLogger.d("SpotlightVM", "refreshSpotlightMovies: MIXED trakt=${traktFetched.size}")

                        val mixed = mutableListOf<Movie>()
                        val seen = mutableSetOf<String>()
                        val tmdbMovies = toMovieList(tmdbFetched)
                        val traktMovies = toMovieList(traktFetched)
                        val maxLength = maxOf(tmdbMovies.size, traktMovies.size)
                        // Alternate Trakt and TMDB entries, skipping keys already taken
                        for (index in 0 until maxLength) {
                            // seen.add returns false for a key already present, so takeIf drops
                            // duplicates. At each index Trakt goes first. For example, Trakt [A,B]
                            // and TMDB [B,C,D] give [A,B,C,D].
                            traktMovies.getOrNull(index)?.takeIf { seen.add(it.uniqueKey) }?.let(mixed::add)
                            tmdbMovies.getOrNull(index)?.takeIf { seen.add(it.uniqueKey) }?.let(mixed::add)
                        }
                        AppLogger.d("SpotlightVM", "refreshSpotlightMovies: MIXED merged=${mixed.size}")
                        // The limit is applied after merging and de-duplication. The first 20
                        // titles in interleaved order are kept.
                        prepareSpotlightMovies(mixed.take(20))
                    }
                }

                AppLogger.d("SpotlightVM", "refreshSpotlightMovies: done — ${movies.size} movies received")
                updateSpotlightMovies(movies)
                AppLogger.d("SpotlightVM", "refreshSpotlightMovies: state updated — ${_spotlightMovies.value.size} movies")
                // This is sent even when the list is empty. Collectors must check the payload to
                // tell empty from loaded.
                launchEffect { _effects.send(SpotlightEffect.RefreshSucceeded(movies)) }
                AppLogger.d("SpotlightVM", "refreshSpotlightMovies: empty=${movies.isEmpty()}")
            } catch (e: Exception) {
                AppLogger.e("SpotlightVM", "refreshSpotlightMovies FAILED: ${e.message}")
                launchEffect { _effects.send(SpotlightEffect.RefreshFailed(e)) }
            }
        }
    }

    // ── Retry ──────────────────────────────────────────────────────────────

    private fun scheduleRetryIfEmpty() {
        viewModelScope.launch {
            // The list allows at most eight reload attempts, about 590 seconds of waiting in
            // total.
            val delays = longArrayOf(5_000L, 15_000L, 30_000L, 60_000L, 2 * 60_000L, 2 * 60_000L, 2 * 60_000L, 2 * 60_000L)
            for (delayMs in delays) {
                // The list is checked before and after each wait, so the loop stops as soon as any
                // load fills the list, including one from elsewhere.
                if (_spotlightMovies.value.isNotEmpty()) return@launch
                delay(delayMs)
                if (_spotlightMovies.value.isNotEmpty()) return@launch
                AppLogger.d("SpotlightVM", "scheduleRetryIfEmpty: still empty after ${delayMs}ms, retrying")
                performSpotlightLoad(skipCache = true)
            }
        }
    }

    // ── Settings ───────────────────────────────────────────────────────────

    /** Persists the animated-backdrop spotlight preference. */
    fun setAnimateImage(enabled: Boolean) {
        viewModelScope.launch {
            settingsDataStore.setSpotlightAnimateImage(enabled)
        }
    }
}
