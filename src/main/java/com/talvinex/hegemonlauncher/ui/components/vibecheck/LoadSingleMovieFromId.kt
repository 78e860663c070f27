/*
 * Looks up movie details by id through the repository and returns their movie; a missing detail or
 * any thrown exception yields null, with the exception logged.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppLogger

suspend fun MoodViewModel.loadSingleMovieFromId(
	movieId: String,
	moodId: String
): Movie? = try {
	val traktId = movieId
	val detail = movieRepository.getMovieDetail(
		movieId = traktId,
	)
	detail?.movie
} catch (e: Exception) {
	AppLogger.d(TAG, "loadSingleMovieFromId failed: ${e.message}")
	null
}
