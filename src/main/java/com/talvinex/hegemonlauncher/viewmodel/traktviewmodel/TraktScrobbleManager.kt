/*
 * Forwards playback scrobbles for movies and episodes to TraktService, but only while the enabled
 * flag is true. Each method checks that flag on the caller's context, then runs the service call
 * on AppDispatchers.IO. Any exception is logged and turned into false, so callers always receive
 * one Boolean for success or failure.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import android.content.Context
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.service.traktservice.TraktIds
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Handles Trakt scrobbling operations for playback tracking.
 */
class TraktScrobbleManager(
    private val context: Context,
    private val traktService: TraktService,
    private val viewModelScope: CoroutineScope
) {
    private val TAG = "TraktScrobbleManager"
    
    /**
     * Starts as true. Every scrobble method reads it first and returns false without touching the
     * service when it is false; outside code only sees the read-only view below.
     */
    private val _isScrobblingEnabled = MutableStateFlow(true)
    val isScrobblingEnabled: StateFlow<Boolean> = _isScrobblingEnabled.asStateFlow()

    /**
     * Scrobbles episode by Trakt IDs.
     */
    suspend fun scrobbleEpisodeByIds(
        traktIds: TraktIds,
        season: Int,
        episode: Int,
        progress: Float,
        action: ScrobbleAction
    ): Boolean {
        // Checked before the dispatcher switch, so a disabled scrobble returns at once without a
        // thread hop.
        if (!_isScrobblingEnabled.value) return false
        
        // Runs the service call on the IO dispatcher; withContext suspends the caller and returns
        // the block's Boolean.
        return withContext(AppDispatchers.IO) {
            try {
                traktService.scrobbleManager
                    .scrobbleEpisode(traktIds, season, episode, progress, action)
            } catch (e: Exception) {
                // A null exception message is logged as "Unknown error"; the false below becomes
                // the method's result.
                AppLogger.e(TAG, "Scrobble by IDs failed", e.message ?: "Unknown error")
                false
            }
        }
    }

    /**
     * Scrobbles a movie to Trakt.
     */
    suspend fun scrobbleMovie(movieId: String, progress: Float, action: ScrobbleAction): Boolean {
        if (!_isScrobblingEnabled.value) return false
        
        // The movie ID string is passed through unchanged, unlike the show ID path below, which
        // parses it.
        return withContext(AppDispatchers.IO) {
            try {
                traktService.scrobbleManager
                    .scrobbleMovie(movieId, progress, action)
            } catch (e: Exception) {
                AppLogger.e(TAG, "Scrobble failed", e.message ?: "Unknown error")
                false
            }
        }
    }

    /**
     * Scrobble an episode by TMDB show ID and episode numbers.
     */
    suspend fun scrobbleEpisodeByShowId(
        tmdbShowId: String,
        season: Int,
        episode: Int,
        progress: Float,
        action: ScrobbleAction
    ): Boolean {
        if (!_isScrobblingEnabled.value) return false
        
        return withContext(AppDispatchers.IO) {
            try {
                // tmdbShowId is parsed with toInt(), so "1399" becomes 1399, while "abc" throws
                // NumberFormatException, which the catch turns into false.
                traktService.scrobbleManager
                    .scrobbleEpisode(tmdbShowId.toInt(), season, episode, progress, action)
            } catch (e: Exception) {
                AppLogger.e(TAG, "Scrobble by show ID failed", e.message ?: "Unknown error")
                false
            }
        }
    }

    /**
     * Scrobble an episode by Trakt ID.
     */
    suspend fun scrobbleEpisodeById(
        traktId: String,
        progress: Float,
        action: ScrobbleAction
    ): Boolean {
        if (!_isScrobblingEnabled.value) return false
        
        return withContext(AppDispatchers.IO) {
            try {
                // Uses traktService.scrobbleProgress directly instead of scrobbleManager and
                // passes the string ID through unparsed.
                traktService.scrobbleProgress(traktId, progress, action)
            } catch (e: Exception) {
                AppLogger.e(TAG, "Scrobble by episode ID failed", e.message ?: "Unknown error")
                false
            }
        }
    }
}
