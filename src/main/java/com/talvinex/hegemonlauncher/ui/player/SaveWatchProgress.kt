/*
 * Persists a movie's or episode's watch progress to the local database, refreshes the local
 * watch-next entry, then tells LocalChangeNotifier about the change. The database work and the
 * notification sit in separate try blocks. A failed write logs and returns before any notification
 * is sent, while a failed notification is silently swallowed. finalWriteBlock forwards its
 * differently named arguments to saveWatchProgress in the order that function expects, and the
 * scope property exposes the holder's static scope for those final writes.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import com.talvinex.hegemonlauncher.database.EpisodeDao
import com.talvinex.hegemonlauncher.database.MovieDao
import com.talvinex.hegemonlauncher.sync.LocalChangeNotifier
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun saveWatchProgress(
    context: Context,
    isMovie: Boolean,
    cleanTmdbId: String,
    movieDao: MovieDao,
    episodeDao: EpisodeDao,
    season: Int,
    episode: Int,
    actualProgressPercent: Double,
    capturedPosition: Long,
    watchStatus: String,
    currentSystemTime: Long,
    movieId: String
) {
    try {
        if (isMovie) {
            movieDao.updateProgress(cleanTmdbId, actualProgressPercent, watchStatus, currentSystemTime)
            // The boolean argument is true at 85 percent or more, so 85.0 gives true and 84.99
            // gives false; the episode path below uses the same threshold.
            maintainLocalMovieWatchNext(
                context,
                cleanTmdbId,
                actualProgressPercent,
                actualProgressPercent >= 85.0,
                currentSystemTime
            )
            AppLogger.d("FullscreenVideoPlayer", "Webview: Saved movie progress: ${String.format("%.2f", actualProgressPercent)}%")
        } else {
            // currentSystemTime fills both timestamp arguments of the episode update.
            episodeDao.updateProgressDetails(cleanTmdbId, season, episode, actualProgressPercent, currentSystemTime, currentSystemTime)
            AppLogger.d("FullscreenVideoPlayer", "Webview: Saved episode S${season}E${episode} progress: ${String.format("%.2f", actualProgressPercent)}%")
            maintainLocalTvWatchNext(
                context,
                movieId,
                season,
                episode,
                actualProgressPercent,
                actualProgressPercent >= 85.0,
                currentSystemTime
            )
        }
    } catch (e: Exception) {
        AppLogger.e("FullscreenVideoPlayer", "Webview: FAILED to save progress to database: ${e.message}")
        return
    }

    // Notify LocalChangeNotifier (non-critical, outside the database try/catch)
    try {
        // If getInstance returns null, the safe calls below skip notification without error.
        val notifier = LocalChangeNotifier.getInstance(context)
        if (isMovie) {
            // The movie notification uses movieId, while the database write above keys on
            // cleanTmdbId.
            notifier?.onMovieProgressChanged(movieId, actualProgressPercent, watchStatus)
        } else {
            // Episode notifications need a numeric id, so a cleanTmdbId that does not parse as Int
            // skips the notification.
            val tmdbIdInt = cleanTmdbId.toIntOrNull()
            if (tmdbIdInt != null) {
                notifier?.onEpisodeProgressChanged(tmdbIdInt, season, episode, actualProgressPercent, watchStatus)
            }
        }
    } catch (ignored: Exception) { }
}

/** The shared scope of the player's final writes (the Java holder's static scope). */
internal val PlayerFinalWriteScope.scope: kotlinx.coroutines.CoroutineScope get() = PlayerFinalWriteScope.getScope()

/** The final progress write of the player's dispose (PlayerUIContentDisposeEffect), under the names it captures. */
internal suspend fun finalWriteBlock(
    isMovie: Boolean, movieDao: MovieDao, key: String, percent: Double, state: String, timestamp: Long, context: Context,
    episodeDao: EpisodeDao, seasonCapture: Int, episodeCapture: Int, pos: Long, movieIdCapture: String,
) = saveWatchProgress(context, isMovie, key, movieDao, episodeDao, seasonCapture, episodeCapture, percent, pos, state, timestamp, movieIdCapture)
