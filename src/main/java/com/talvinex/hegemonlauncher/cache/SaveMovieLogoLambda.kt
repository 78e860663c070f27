package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.util.AppLogger
import K9.q_2

internal class SaveMovieLogoLambda(
    private val manager: MovieCacheManager,
    private val movieId: String,
    private val logoPath: String?,
) {
    suspend operator fun invoke(): Any? {
        // The memory cache is updated before the DB write and stays updated even if that write
        // fails. A null logoPath is stored as getNoLogo().
        manager.getLogoCache()[movieId] = logoPath ?: manager.getNoLogo()
        try {
            val existing = manager.getMovieDao().getMovie(movieId)
            if (existing != null) {
                // Only logoPath and progressUpdatedAt change. A null logoPath clears the stored
                // logo.
                val movie = existing.copy(logoPath = logoPath, progressUpdatedAt = System.currentTimeMillis())
                manager.getMovieDao().upsertMoviePreservingWatchStatus(movie)
                // A failure while building the log line falls back to a shorter message without
                // the title. The row is already saved by then.
                try {
                    val title = movie.title
                    AppLogger.d(
                        manager.logTag,
                        "💾 DB: Saved logo ✓ ${q_2.L(title)}" +
                            (logoPath?.let { " → ${it.take(60)}" } ?: ""),
                    )
                } catch (e: Exception) {
                    AppLogger.d(
                        manager.logTag,
                        "💾 DB: Saved logo ✓" +
                            (logoPath?.let { " → ${it.take(30)}" } ?: ""),
                    )
                }
            } else {
                try {
                    // There is no row yet, so a minimal one is created. A "tv_" prefix marks TV:
                    // "tv_1399" gives tmdbId 1399 and type "tv", "550" gives 550 and "movie", and
                    // a non-numeric id gives a null tmdbId.
                    val movie = MovieEntity(
                        movieId = movieId,
                        tmdbId = movieId.removePrefix("tv_").toIntOrNull(),
                        logoPath = logoPath,
                        mediaType = if (movieId.startsWith("tv_")) "tv" else "movie",
                        progressUpdatedAt = System.currentTimeMillis(),
                    )
                    manager.getMovieDao().upsertMoviePreservingWatchStatus(movie)
                    try {
                        // Prefer the stored title, then the in-memory entry
                        val title = manager.getMovieDao().getMovie(movieId)?.title
                            ?: manager.getMovieMemoryCache()[movieId]?.first?.title
                            ?: ""
                        AppLogger.d(
                            manager.logTag,
                            "💾 DB: Saved logo ✓ ${q_2.L(title)}" +
                                (logoPath?.let { " → ${it.take(60)}" } ?: ""),
                        )
                    } catch (e: Exception) {
                        AppLogger.d(
                            manager.logTag,
                            "💾 DB: Saved logo ✓" +
                                (logoPath?.let { " → ${it.take(30)}" } ?: ""),
                        )
                    }
                } catch (e: Exception) {
                    AppLogger.e(manager.logTag, "Failed creating movie entry for logo: ${e.message}")
                    // Returns early, so getMovieUpdates() is not called when the row could not be
                    // written.
                    return Unit
                }
            }
        } catch (e: Exception) {
            AppLogger.e(manager.logTag, "Failed saving logo in DB: ${e.message}")
            return Unit
        }
        // Reached only after a successful DB write. Errors from this call are swallowed.
        return try {
            manager.getMovieUpdates().c(movieId)
        } catch (e: Exception) {
            Unit
        }
    }
}
