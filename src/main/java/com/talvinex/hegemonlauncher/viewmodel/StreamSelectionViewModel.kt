/*
 * Loads the playable streams for a movie or an episode and exposes them to the UI as state flows
 * for the stream list, the loading flag and the error. Each query cancels the previous job and
 * then runs the media-server lookup and the addon repository lookup side by side through
 * withLocalServers. If both lookups together return nothing, it waits once and asks again.
 * Media-server results come from direct play resolved by TMDB id plus the bridge, with duplicates
 * dropped by serverUid. resetState or a new query discards the current job.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.data.addon.getStreamsForEpisode
import com.talvinex.hegemonlauncher.data.addon.getStreamsForMovie
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.data.addon.AddonClient
import com.talvinex.hegemonlauncher.data.addon.AddonRepository
import com.talvinex.hegemonlauncher.data.addon.PreferredSource
import com.talvinex.hegemonlauncher.data.addon.StreamItem
import com.talvinex.hegemonlauncher.database.AddonDatabase
import com.talvinex.hegemonlauncher.kids.KidsDbg
import com.talvinex.hegemonlauncher.mediaserver.MediaServerStreamBridge
import com.talvinex.hegemonlauncher.profile.Profiles
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StreamSelectionViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "StreamSelectionVM"
        private const val RETRY_EMPTY_DELAY_MS = 2000L
        /**
         * Builds the addon repository from the shared addon database's DAO, a new AddonClient and
         * this model's settings store.
         */
        private fun createRepository(application: Application, model: StreamSelectionViewModel): AddonRepository {
            val db = AddonDatabase.getDatabase(application)
            val client = AddonClient()
            return AddonRepository(db.stremioAddonDao(), client, model.settingsDataStore)
        }

        /**
         * Keeps all of primary in its order and appends only the extra items whose serverUid is
         * new, so primary uids {a, b} and extra {b, c} give a, b, c. Repeats inside either list
         * are not removed.
         */
        private fun mergeStreams(primary: List<StreamItem>, extra: List<StreamItem>): List<StreamItem> {
            val knownUids = primary.map { it.serverUid }.toSet()
            return primary + extra.filter { it.serverUid !in knownUids }
        }

        
    }

    
    private val settingsDataStore = SettingsDataStore.getInstance(application)

    /**
     * Built on first use, so the database and client are only created once a query actually runs.
     */
    private val repository by lazy { createRepository(application, this) }

    /** Media-server streams, merged alongside the addon results. */
    private val mediaServers by lazy { MediaServerStreamBridge.create(application) }

    /** Direct-play streams resolved by TMDB id, merged with the media-server streams for the episode. */
    suspend fun mediaServersForEpisode(
        imdbId: String,
        showTmdbId: Int?,
        season: Int,
        episode: Int,
    ): List<StreamItem> {
        // Direct play is tried only for a positive TMDB id. Any failure during resolution becomes
        // an empty list, so the bridge results below still get returned.
        val direct = if (showTmdbId != null && showTmdbId > 0) {
            runCatching {
                com.talvinex.hegemonlauncher.mediaserver.MediaServerDirectPlay
                    .getInstance(getApplication())
                    .resolveAll(showTmdbId, isShow = true, season, episode)
            }.getOrNull().orEmpty()
        } else {
            emptyList()
        }
        // A blank IMDb id is passed as null.
        val fromServers = mediaServers.forEpisode(
            imdbId.takeIf { it.isNotBlank() },
            showTmdbId,
            season,
            episode,
        )
        return mergeStreams(direct, fromServers)
    }

    /** Direct-play streams resolved by TMDB id, merged with the media-server streams for the movie. */
    suspend fun mediaServersForMovie(imdbId: String, tmdbId: Int?): List<StreamItem> {
        // A null or non-positive tmdbId skips direct play. A failed resolution also yields an
        // empty list.
        val direct = tmdbId?.let { t ->
            if (t > 0) {
                runCatching {
                    com.talvinex.hegemonlauncher.mediaserver.MediaServerDirectPlay
                        .getInstance(getApplication())
                        .resolveAll(t, isShow = false, 0, 0)
                }.getOrNull().orEmpty()
            } else {
                emptyList()
            }
        }.orEmpty()
        val fromServers = mediaServers.forMovie(
            imdbId.takeIf { it.isNotBlank() },
            tmdbId,
        )
        return mergeStreams(direct, fromServers)
    }

    /**
     * Written only by the query jobs, onCleared and resetState. The UI reads it through streams.
     */
    private val _streams = MutableStateFlow<List<StreamItem>>(emptyList())
    val streams: StateFlow<List<StreamItem>> = _streams.asStateFlow()

    /**
     * Starts as true, so the screen shows loading before the first query begins.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // Current query job; cancelled when a new query starts or the state is reset.
    private var queryJob: Job? = null

    /**
     * Empties the list and error and clears the loading flag, so nothing stale stays exposed
     * through the flows.
     */
    override fun onCleared() {
        // Reset the exposed state when the ViewModel is cleared.
        _streams.value = emptyList()
        _error.value = null
        _isLoading.value = false
    }

    fun queryStreamsForEpisode(
        imdbId: String,
        episodeImdbId: String?,
        season: Int,
        episode: Int,
        showTmdbId: Int?,
        preferredSource: PreferredSource?,
    ) {
        // Only one query is live at a time. The old job is cancelled before the new one replaces
        // it in queryJob.
        queryJob?.cancel()
        queryJob = viewModelScope.launch {
            _isLoading.value = true
            _error.value = null

            try {
                var results =
                    withLocalServers(
                        local = {
                            mediaServersForEpisode(imdbId, showTmdbId, season, episode)
                        },
                        addons = {
                            repository.getStreamsForEpisode(
                                imdbId,
                                season,
                                episode,
                                episodeImdbId,
                                preferredSource,
                            )
                        },
                    )
                // Retries exactly once, after RETRY_EMPTY_DELAY_MS. The second result is used even
                // if it is also empty, and in this path an empty result sets no error.
                if (results.isEmpty()) {
                    delay(RETRY_EMPTY_DELAY_MS)
                    results =
                        withLocalServers(
                            local = {
                                mediaServersForEpisode(imdbId, showTmdbId, season, episode)
                            },
                            addons = {
                                repository.getStreamsForEpisode(
                                    imdbId,
                                    season,
                                    episode,
                                    episodeImdbId,
                                    preferredSource,
                                )
                            },
                        )
                }
                _streams.value = results
            } catch (e: Exception) {
                // Cancellation is passed on, so a superseded query neither writes an error nor
                // clears the list.
                if (e is CancellationException) throw e
                _error.value = e.message ?: "Unknown error"
                _streams.value = emptyList()
            } finally {
                // A cancelled job skips this. That way it does not clear the flag that a newer
                // query or resetState has already set to true.
                if (isActive) {
                    _isLoading.value = false
                }
            }
        }
    }

    fun queryStreamsForMovie(tmdbId: Int?, imdbId: String) {
        queryJob?.cancel()
        queryJob = viewModelScope.launch {
            _isLoading.value = true
            _error.value = null

            try {
                KidsDbg.warn("interogare streamuri film: imdb=$imdbId tmdb=$tmdbId kids=${Profiles.isActiveKids(getApplication())}")
                var results =
                    withLocalServers(
                        local = {
                            mediaServersForMovie(imdbId, tmdbId)
                        },
                        addons = { repository.getStreamsForMovie(imdbId) },
                    )
                if (results.isEmpty()) {
                    delay(RETRY_EMPTY_DELAY_MS)
                    results =
                        withLocalServers(
                            local = {
                                mediaServersForMovie(imdbId, tmdbId)
                            },
                            addons = { repository.getStreamsForMovie(imdbId) },
                        )
                }
                KidsDbg.warn("streamuri găsite (film): ${results.size}")
                _streams.value = results
                // An empty final result shows as an error, while streams stays an empty list.
                if (results.isEmpty()) {
                    _error.value = "No streams available"
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                KidsDbg.warnWithException("eroare la interogarea streamurilor: ${e.message}", e)
                _error.value = e.message ?: "Unknown error"
                _streams.value = emptyList()
            } finally {
                if (isActive) {
                    _isLoading.value = false
                }
            }
        }
    }

    /**
     * Loading is set back to true, so the next screen starts in the loading state until a query
     * finishes.
     */
    fun resetState() {
        queryJob?.cancel()
        _streams.value = emptyList()
        _isLoading.value = true
        _error.value = null
    }

    private suspend fun withLocalServers(
        local: suspend () -> List<StreamItem>,
        addons: suspend () -> List<StreamItem>,
    ): List<StreamItem> = coroutineScope {
        // Local failures, other than cancellation, become an empty list and never fail the
        // combined result.
        val localDeferred = async {
            try {
                local()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emptyList()
            }
        }
        // The addon outcome is kept as a Result, so the decision to throw can wait until the local
        // list is known.
        val remoteDeferred = async { runCatching { addons() } }
        val fromLocal = localDeferred.await()
        val remote = remoteDeferred.await()
        remote.exceptionOrNull()?.let { err ->
            if (err is CancellationException) throw err
            // An addon failure only surfaces when there are no local streams. For example, if
            // local returns 2 streams and the addon throws, the 2 streams are returned. If local
            // returns none, the caller's catch receives the addon's exception.
            if (fromLocal.isEmpty()) throw err
        }
        // Local streams come first, followed by the addon streams. These two lists are not
        // de-duplicated against each other.
        fromLocal + remote.getOrNull().orEmpty()
    }

}
