/*
 * Removes a movie's watch progress, then refreshes the affected rows and closes the open overlay.
 * Each step runs in its own try block.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import android.content.Context

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.ProgressRemovalService
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayController
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

class MovieCardRemoveProgress(
    private val context: Context,
    private val movie: Movie,
    private val viewModel: ContentRowViewModel?,
) {
    suspend fun run() {
        // The service gets the application context plus the movie id, isMovie flag, and season and
        // episode numbers. A failure is logged, and the later steps still run.
        try {
            val removalService =
                ProgressRemovalService(context.applicationContext)
            removalService.removeProgress(
                movieId = movie.id,
                isMovie = movie.isMovie,
                season = movie.seasonNumber,
                episode = movie.episodeNumber,
            )
        } catch (e: Throwable) {
            AppLogger.w("[MOVIE_MENU] Remove Progress service failed: ${e.message}")
        }

        // With no view model, row invalidation is skipped. Its errors, like those from closing the
        // overlay, are silently ignored.
        try {
            viewModel?.invalidateRowsContainingMovie(movie.id)
        } catch (_: Throwable) {
        }

        try {
            OverlayController.requestCloseCurrent()
        } catch (_: Throwable) {
        }
    }
}
