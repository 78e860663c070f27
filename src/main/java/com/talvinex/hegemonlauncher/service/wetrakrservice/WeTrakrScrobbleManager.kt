/*
 * Turns a movie or episode playback event into a WeTrakr scrobble request and posts it to the
 * start, pause or stop endpoint that the action picks. Both public methods build the request from
 * TMDB ids and pass it to send, which asks the auth manager for an access token on every call.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Sends playback scrobbles (start, pause, stop) to WeTrakr by TMDB id. True when WeTrakr accepted
 * the call; no token, a non-2xx reply or any exception gives false.
 */
class WeTrakrScrobbleManager(
    private val api: WeTrakrApi,
    private val authManager: WeTrakrAuthManager
) {
    private val clientId = "YOUR_WETRAKR_CLIENT_ID"

    suspend fun scrobbleMovie(tmdbId: Int, progress: Float, action: ScrobbleAction): Boolean =
        send(WeTrakrScrobbleRequest(media = media("movie", tmdbId), progress = progress.toDouble()), action)

    suspend fun scrobbleEpisode(showTmdbId: Int, season: Int, episode: Int, progress: Float, action: ScrobbleAction): Boolean =
        send(
            WeTrakrScrobbleRequest(
                media = media("show", showTmdbId),
                episode = WeTrakrScrobbleEpisodePayload(season, episode),
                progress = progress.toDouble()
            ),
            action
        )

    /**
     * Only the tmdb id identifies the item: id is 0, and title and release date are null. Episodes
     * use the show's tmdb id with type "show" and carry season and number in a separate payload.
     */
    private fun media(type: String, tmdbId: Int) =
        WeTrakrMedia(id = 0L, type = type, title = null, releaseDate = null, ids = WeTrakrIds(tmdb = tmdbId))

    /**
     * Every exception is logged and turned into false, so a scrobble never throws to its caller.
     */
    private suspend fun send(request: WeTrakrScrobbleRequest, action: ScrobbleAction): Boolean = try {
        val token = authManager.getAccessToken()
        if (token.isNullOrBlank()) {
            false
        } else {
            val auth = "Bearer $token"
            val response = when (action) {
                ScrobbleAction.START -> api.scrobbleStart(auth, clientId, request)
                ScrobbleAction.PAUSE -> api.scrobblePause(auth, clientId, request)
                ScrobbleAction.STOP -> api.scrobbleStop(auth, clientId, request)
            }
            // Any non-2xx reply gives false; the response body is not read.
            response.isSuccessful
        }
    } catch (e: Exception) {
        AppLogger.w(TAG, "WeTrakr scrobble $action failed: ${e.message}")
        false
    }

    companion object {
        private const val TAG = "WeTrakrScrobbleManager"
    }
}
