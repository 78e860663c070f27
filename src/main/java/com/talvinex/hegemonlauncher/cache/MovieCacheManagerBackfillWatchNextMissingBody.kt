package com.talvinex.hegemonlauncher.cache

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieCacheManager.backfillWatchNextMissingBody(missingIds: List<String>) {
    try {
        val now = System.currentTimeMillis()
        // Only ids due for refresh under watchNextMetaTtlMs are kept, at most 40 per call; the
        // rest are not handled in this call.
        val targets = missingIds
            .asSequence()
            .filter { shouldRefresh("trakt_watch_next", it, now, watchNextMetaTtlMs) }
            .take(40)
            .toList()

        if (targets.isEmpty()) return

        val watchNextDao = MovieDatabase.getDatabase(context).watchNextDao
        // Skeleton rows for Watch Next items that have no movie details yet; ids without a numeric TMDB id are skipped
        val placeholdersToUpsert = targets.mapNotNull { id ->
            run int@{
                // "tv_123" gives tmdbId 123 and mediaType tv; "456" gives 456 as a movie.
                val tmdbId = id.removePrefix("tv_").toIntOrNull() ?: return@int null
                val nextEntity = watchNextDao.getNextForOwner(id)
                // Progress is clamped to 0..100; a missing Watch Next row or null progress gives 0
                // and NOT_STARTED.
                val progress = if (nextEntity?.progress != null) {
                    (nextEntity.progress ?: 0.0).coerceIn(0.0, 100.0)
                } else {
                    0.0
                }
                MovieEntity(
                    id = id,
                    tmdbId = tmdbId,
                    title = "",
                    category = "",
                    mediaType = if (id.startsWith("tv_")) "tv" else "movie",
                    source = "watch_next",
                    season = nextEntity?.season,
                    episode = nextEntity?.episode,
                    progress = progress,
                    watchStatus = if (progress > 0.0) "IN_PROGRESS" else "NOT_STARTED",
                    watchPosition = nextEntity?.sortedAt ?: 0L,
                    lastModifiedDate = now,
                )
            }
        }

        if (placeholdersToUpsert.isEmpty()) return

        AppLogger.d(
            { logTag() },
            {
                "Backfilling ${placeholdersToUpsert.size} missing WatchNext movie details"
            },
        )

        // Skeletons are saved before enrichment, so they remain even if enrichment throws.
        movieDao.upsertMovies(placeholdersToUpsert)
        enrichSkeletonMovies(placeholdersToUpsert)
    } catch (e: Exception) {
        w_2.t(this, e, AppLogger)
    }
}
