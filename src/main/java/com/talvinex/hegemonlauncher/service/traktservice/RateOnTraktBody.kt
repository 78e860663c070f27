/*
 * Sends or clears a Trakt rating for a movie, show or episode identified by TMDB ID, and returns
 * whether it succeeded; a missing access token, a failed response or any exception all give false.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun TraktSyncManager.rateOnTraktBody(tmdbId: Int, isMovie: Boolean, rating: Int?, season: Int?, episode: Int?): Boolean = try {
    val token = getAccessToken() ?: return false
    val ids = TraktIds(tmdb = tmdbId)
    // A movie takes precedence over season and episode, and an episode body needs both numbers, so
    // season=2 with episode=null rates the whole show instead.
    val request = if (isMovie) SyncRatingsRequest(movies = listOf(SyncRatingMovie(rating = rating, ids = ids)))
    else if (season != null && episode != null) SyncRatingsRequest(shows = listOf(SyncRatingShow(ids = ids, seasons = listOf(SyncRatingSeason(number = season, episodes = listOf(SyncRatingEpisode(number = episode, rating = rating))))) ))
    else SyncRatingsRequest(shows = listOf(SyncRatingShow(rating = rating, ids = ids)))
    // A null rating removes the existing rating instead of setting one
    val response = if (rating != null) traktApi.addRatings("Bearer $token", request) else traktApi.removeRatings("Bearer $token", request)
    val ok = response.isSuccessful
    if (!ok) AppLogger.w(tag, "Failed to ${if (rating != null) "add" else "remove"} rating (code: ${response.code()})")
    ok
} catch (e: Exception) { AppLogger.e(tag, e) { "Error rating on Trakt" }; false }
