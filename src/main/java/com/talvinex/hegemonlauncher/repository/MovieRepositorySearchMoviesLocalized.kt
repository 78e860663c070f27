package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Suspends while performing network I/O; must be called from a coroutine.
 */
internal class MovieRepositorySearchMoviesLocalized(
	private val repository: MovieRepository,
	private val query: String,
	private val page: Int,
	private val year: Int?
) {
	/**
	 * Returns an empty list if an exception reaches the outer catch, so callers never see a
	 * failure.
	 */
	suspend operator fun invoke(): List<Movie> {
        return try {
            val systemLanguage = repository.movieService.getSystemLanguage()
            AppLogger.d("MovieRepository", "[repo] search language: $systemLanguage")
            // First pass: try with the full language tag (e.g. "ru-RU") to match device locale.
            val movies = try {
                repository.movieService.searchMovies(query, page, year, systemLanguage)
            } catch (e: Exception) {
                // A failed first pass is treated as having no results, so the base-language retry
                // still runs.
                AppLogger.d("MovieRepository", "[repo] ${e.message}")
                emptyList()
            }

            // A movie counts as localized only when its originalTitle is non-blank and differs
            // from its title; a null or blank originalTitle never counts.
            val hasLocalizedResult = movies.any { movie ->
                val originalTitle = movie.originalTitle
                !originalTitle.isNullOrBlank() && movie.title != originalTitle
            }
            if (hasLocalizedResult) {
                // Full tag returned a translation; use it.
                return movies
            }

            // Fallback: retry with base language tag without region (e.g. "ru").
            val fallbackLanguage = systemLanguage.split("-").firstOrNull() ?: systemLanguage
            // A tag with no region, such as "en", splits to itself, so no second request is made.
            if (fallbackLanguage == systemLanguage) {
                return movies
            }

            val fallbackMovies = try {
                repository.movieService.searchMovies(query, page, year, fallbackLanguage)
            } catch (e: Exception) {
                AppLogger.d("MovieRepository", "[repo] ${e.message}")
                emptyList()
            }
            val fallbackHasLocalizedResult = fallbackMovies.any { movie ->
                val originalTitle = movie.originalTitle
                !originalTitle.isNullOrBlank() && movie.title != originalTitle
            }
            if (fallbackHasLocalizedResult) {
                fallbackMovies  // base-language pass produced a real translation
            } else {
                AppLogger.d("MovieRepository", "[repo] no localized result, keeping first result")
                // Fallback results are dropped unless they are localized, even when the first pass
                // returned an empty list.
                movies  // neither pass localised; keep the first result as-is
            }
        } catch (e: Exception) {
            AppLogger.e("MovieRepository", "[repo] ${e.message}", e)
            emptyList()
        }
	}
}
