/*
 * The two public methods wrap a TMDB id and progress into a SimklScrobbleRequest, either as a
 * movie or as a show with its episode, and hand it to send. send reads the authorization header,
 * picks the start, pause or stop endpoint from the action, and passes the header and the client
 * id. The reply body is not read.
 */
package com.talvinex.hegemonlauncher.api.simkl

import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends playback scrobbles (start, pause, stop) to Simkl by TMDB id. True when Simkl answered;
 * no sign-in or any failure gives false.
 */
class SimklScrobbleManager(
    private val api: SimklApi,
    private val authManager: SimklAuthManager
) {
    suspend fun scrobbleMovie(tmdbId: Int, progress: Float, action: ScrobbleAction): Boolean =
        send(SimklScrobbleRequest(progress = progress.toDouble(), movie = SimklScrobbleRequest.MoviePayload(SimklIds(tmdb = tmdbId))), action)

    suspend fun scrobbleEpisode(showTmdbId: Int, season: Int, episode: Int, progress: Float, action: ScrobbleAction): Boolean =
        send(
            SimklScrobbleRequest(
                progress = progress.toDouble(),
                show = SimklScrobbleRequest.ShowPayload(SimklIds(tmdb = showTmdbId)),
                episode = SimklScrobbleRequest.EpisodePayload(season, episode)
            ),
            action
        )

    /**
     * A blank header counts as signed out, so no request is sent. Any exception from the header
     * lookup or from the call is logged and becomes false.
     */
    private suspend fun send(request: SimklScrobbleRequest, action: ScrobbleAction): Boolean = try {
        val auth = authManager.getAuthorizationHeader()
        if (auth.isNullOrBlank()) {
            false
        } else {
            when (action) {
                ScrobbleAction.START -> api.startScrobble(request, auth, authManager.clientId)
                ScrobbleAction.PAUSE -> api.pauseScrobble(request, auth, authManager.clientId)
                ScrobbleAction.STOP -> api.stopScrobble(request, auth, authManager.clientId)
            }
            true
        }
    } catch (e: CancellationException) {
        // CancellationException is an Exception, so it is rethrown before the general catch;
        // otherwise a cancelled scrobble would be logged as failed and its coroutine would keep
        // running.
        throw e
    } catch (e: Exception) {
        AppLogger.w(TAG, "Simkl scrobble $action failed: ${e.message}")
        false
    }

    companion object {
        private const val TAG = "SimklScrobbleManager"
    }
}
