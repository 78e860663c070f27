/*
 * Sends a movie playback change to Trakt and then mirrors it to Simkl and WeTrakr.
 * handleMovieScrobbleAction switches to the IO dispatcher and runs
 * HandleMovieScrobbleActionLambda. The lambda computes a percentage, may wait for a better cached
 * title, matches it through searchTraktMovie, and scrobbles unless packageScrobbled marks the
 * package. That map is read and written only under scrobbledMutex here.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.math.round
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.talvinex.hegemonlauncher.util.AppDispatchers

internal class HandleMovieScrobbleActionLambda(
  private val totalDuration: Long,
  private val currentPosition: Long,
  private val scrobbleManager: GlobalScrobbleManager,
  private val movieInfo: ScreenContentCache.MovieInfo,
  private val action: ScrobbleAction,
  private val packageName: String
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Any exception ends this action with only a log entry; cancellation is passed on.
    try {
      // This is a whole-number percent. For example, 1234 of 5000 ms gives 24.68, which rounds to
      // 25. A zero or negative total yields 0 rather than dividing.
      val progress: Float =
        if (totalDuration > 0) round((currentPosition.toFloat() / totalDuration) * 100f) else 0f
      var freshMovieInfo: ScreenContentCache.MovieInfo = movieInfo
      // A failed lookup of a fresher title still lets the scrobble go on with the known one.
      try {
        // On START, a title shorter than three characters is re-read from ScreenContentCache up to
        // 20 times, 500 ms apart. That is about ten seconds at most before the old title is used.
        if (action == ScrobbleAction.START && (freshMovieInfo.fullTitle.isBlank() || freshMovieInfo.fullTitle.length < 3)) {
          for (retry in 0 until 20) {
            val retryMovieInfo: ScreenContentCache.MovieInfo? = ScreenContentCache.getMovie(packageName)
            if (retryMovieInfo != null && retryMovieInfo.fullTitle.isNotBlank() && retryMovieInfo.fullTitle.length >= 3) {
              freshMovieInfo = retryMovieInfo
              break
            }
            delay(500)
          }
        }
      } catch (e: Exception) {
      }
      val metadata: MediaMetadata = MediaMetadata(
        freshMovieInfo.fullTitle,
        null,
        null,
        progress = progress.toInt(),
        packageName = packageName,
        rawData = "Real-time movie scrobble data"
      )
      val traktMatch: TraktMatch? = scrobbleManager.searchTraktMovie(metadata)
      // Without a match, nothing is sent to Trakt or to the mirrors.
      if (traktMatch == null) return
      val alreadyScrobbled: Boolean = scrobbleManager.scrobbledMutex.withLock {
        scrobbleManager.packageScrobbled[packageName] == true
      }
      // Because this check comes after matching, a marked package skips every send, including the
      // mirrors.
      if (alreadyScrobbled) return
      var scrobbleSuccess: Boolean = false
      try {
        // Without a view model, a new TraktService is built for each call. It takes the numeric
        // id, while the view model takes the id as a string.
        if (scrobbleManager.traktViewModel == null) {
          val service: TraktService = TraktService(scrobbleManager.applicationContext)
          scrobbleSuccess = service.scrobbleManager.scrobbleMovie(traktMatch.traktId, progress, action)
        } else {
          scrobbleSuccess = scrobbleManager.traktViewModel!!.scrobbleMovie(traktMatch.traktId.toString(), progress, action)
        }
      } catch (e: Exception) {
      }
      if (scrobbleSuccess) {
        val statusText: String = when (action) {
            ScrobbleAction.START -> "Started watching"
            ScrobbleAction.PAUSE -> "Paused"
            ScrobbleAction.STOP -> "Finished watching"
        }
        if (scrobbleManager.shouldShowNotifications()) {
          scrobbleManager.notificationService.showNotification(
            freshMovieInfo.fullTitle + " - " + statusText + " (" + "%.1f".format(progress) + "%)",
            "Trakt Scrobble",
            false
          )
        }
        // Local progress and the scrobbled flag change only after Trakt reports success.
        scrobbleManager.updateLocalProgress(metadata, traktMatch)
        scrobbleManager.scrobbledMutex.withLock {
          scrobbleManager.packageScrobbled[packageName] = true
        }
      }
      // The mirrors run whether or not Trakt succeeded.
      scrobbleManager.mirrorScrobbleToSimkl(traktMatch, MediaType.MOVIE, action, progress)
      scrobbleManager.mirrorScrobbleToWeTrakr(traktMatch, MediaType.MOVIE, action, progress)
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      AppLogger.w("GlobalScrobble", "Movie scrobble action failed", e)
    }
  }
}

/** Scrobbles one cached movie to Trakt on the IO dispatcher, then mirrors it. */
internal suspend fun GlobalScrobbleManager.handleMovieScrobbleAction(
  currentPosition: Long,
  totalDuration: Long,
  movieInfo: ScreenContentCache.MovieInfo,
  action: ScrobbleAction,
  packageName: String
) = withContext(AppDispatchers.IO) {
  // this@handleMovieScrobbleAction is the manager, and this is the scope that withContext
  // supplies.
  HandleMovieScrobbleActionLambda(totalDuration, currentPosition, this@handleMovieScrobbleAction, movieInfo, action, packageName).invoke(this)
}

/** Movie match: the closest TMDB title, with its Trakt id looked up by TMDB id. */
internal suspend fun GlobalScrobbleManager.searchTraktMovie(metadata: MediaMetadata): TraktMatch? {
  // Picks the result whose title scores highest against the played title. An empty list returns
  // null.
  val hit = movieRepository.searchMoviesLocalized(metadata.title)
    .maxByOrNull { titleSimilarity(metadata.title, it.title) } ?: return null
  // Keeps only the digits of the id, so "m603" becomes "603".
  val tmdbId = hit.id.filter { it.isDigit() }
  val ids = TraktService(applicationContext).syncManager.lookupMovieByTmdbId(tmdbId)
  // A failed id lookup still yields a match, with Trakt id 0.
  return TraktMatch(ids?.trakt ?: 0, tmdbId, hit.title, TraktMatch.Type.MOVIE, confidence = titleSimilarity(metadata.title, hit.title))
}
