/*
 * Copies watched-episode history, fetched page by page, into the local episode table, then adds
 * show metadata rows that are not yet stored. Each fetched item is matched to a stored row by
 * season, episode and show id string. Unmatched items are inserted as watched, and matched rows
 * not yet marked WATCHED are updated. Cancellation is rethrown, while any other failure is logged,
 * reported through ServiceErrorNotifier and turned into -1.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.android.gms.internal.mlkit_vision_face_bundled.w
import com.talvinex.hegemonlauncher.database.EpisodeEntity
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.watchedAtMillis
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.ServiceErrorNotifier
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

class TraktSyncManager {

    /**
     * Returns inserted plus updated rows, 0 when nothing was fetched, or -1 on failure. For
     * example, 3 new episodes and 2 stored but unwatched ones give 5, while rows already WATCHED
     * add nothing.
     */
    suspend fun syncHistoryToDatabase(): Int {
        try {
            val db = MovieDatabase.getDatabase(context)
            val episodeDao = db.episodeDao()
            val watchedShows = fetchAllWatchedPages("episodes", 5000)
            if (watchedShows.isEmpty()) return 0

            var insertedCount = 0
            var updatedCount = 0

            for (traktShow in watchedShows) {
                // Checked on each item so a cancelled job stops between database writes instead of
                // working through the whole list.
                currentCoroutineContext().ensureActive()
                // Items missing either part or a show id are skipped silently and are not counted.
                val episode = traktShow.a() ?: continue
                val show = traktShow.e() ?: continue
                val imdbId = show.b().c()?.toString() ?: continue

                val existing = episodeDao.findEpisode(
                    episode.c(),
                    episode.b(),
                    imdbId
                )

                if (existing == null) {
                    // A new row records a single play at 100 percent progress and uses the same
                    // watched time for both last-played and completed.
                    val entity = EpisodeEntity(
                        movieId = imdbId,
                        traktId = show.b().d(),
                        imdbId = show.b().a(),
                        title = show.f() ?: "Unknown Show",
                        tvdbId = episode.a()?.d(),
                        tmdbId = episode.a()?.c(),
                        seasonNumber = episode.c(),
                        episodeNumber = episode.b(),
                        plays = 1,
                        lastPlayedAt = watchedAtMillis(traktShow.g()),
                        completedAt = watchedAtMillis(traktShow.g()),
                        watchStatus = "WATCHED",
                        progressPercent = 100.0,
                        updatedAt = System.currentTimeMillis(),
                        source = "trakt_history"
                    )
                    episodeDao.insertEpisode(entity)
                    insertedCount++
                } else {
                    if (existing.watchStatus != "WATCHED") {
                        // Keeps a higher stored play count and raises 0 to 1, so this update never
                        // lowers plays.
                        val newPlays = maxOf(existing.plays, 1)
                        episodeDao.updatePlayback(
                            movieId = imdbId,
                            seasonNumber = episode.c(),
                            episodeNumber = episode.b(),
                            plays = newPlays,
                            playedAt = watchedAtMillis(traktShow.g()),
                            updatedAt = System.currentTimeMillis()
                        )
                        updatedCount++
                    }
                }
            }

            // Built from all fetched items, including ones skipped above that still have a show
            // id; distinct() avoids looking up the same show twice.
            val showIdsWithEpisodes = watchedShows.mapNotNull {
                it.e()?.b()?.c()?.toString()
            }.distinct()

            if (showIdsWithEpisodes.isNotEmpty()) {
                try {
                    val movieDao = db.movieDao()
                    // Metadata rows are keyed with a tv_ prefix, so the lookup and the diff use
                    // prefixed ids, and the prefix is stripped again before entities are created.
                    val tvImdbIds = showIdsWithEpisodes.map { "tv_$it" }
                    val existingMovies = movieDao.getMoviesByMovieIds(tvImdbIds)
                    val existingIds = existingMovies.map { it.movieId }.toSet()
                    val missingIds = tvImdbIds.filter { it !in existingIds }

                    if (missingIds.isNotEmpty()) {
                        AppLogger.d(TAG, "[syncHistoryToDatabase] 补全 ${missingIds.size} 个缺失的剧集元数据 (TMDB)")
                        val newEntities = missingIds.map { id ->
                            createMediaEntity(id.removePrefix("tv_"), isMovie = false)
                        }
                        movieDao.upsertMovies(newEntities)
                        AppLogger.d(
                            TAG,
                            "[syncHistoryToDatabase] 补全 ${newEntities.size} 个缺失的剧集元数据 (TMDB) 完成"
                        )
                    }
                } catch (e: Exception) {
                    // A metadata failure is only logged, so the episode counts from the loop are
                    // still returned.
                    AppLogger.d(TAG, "[syncHistoryToDatabase] 补全缺失的元数据失败: ${e.message}")
                }
            }

            return insertedCount + updatedCount
        } catch (e: CancellationException) {
            // Caught before the generic Exception handler so cancellation is not reported as a
            // sync error or turned into -1.
            throw e
        } catch (e: Exception) {
            w.u(this, e, AppLogger)
            try {
                ServiceErrorNotifier.notifyError(context, "Trakt", "SYNC_HISTORY_EXCEPTION", e.message)
            } catch (notifyError: Exception) {
                // A failed notification must not change the result
            }
            return -1
        }
    }

}
