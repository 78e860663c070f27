package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Suspends while performing network I/O; must be called from a coroutine.
 */
internal class MovieRepositorySearchTvShowsLocalized(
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
            val tvShows = try {
                repository.movieService.searchTvShows(query, page, year, systemLanguage)
            } catch (e: Exception) {
                // A failed first pass is logged at error level and treated as empty, so the retry
                // still runs.
                AppLogger.e("MovieRepository", "[repo] ${e.message}", e)
                emptyList()
            }
            // This uses plain inequality, so a show with a null originalTitle and a non-null title
            // counts as localized, unlike in the movie search.
            val hasLocalizedResult = tvShows.any { tvShow -> tvShow.title != tvShow.originalTitle }
            if (hasLocalizedResult) {
                // Full tag returned a translation; use it.
                return tvShows
            }

            // Fallback: retry with base language tag without region (e.g. "ru").
            val fallbackLanguage = systemLanguage.split("-").firstOrNull() ?: systemLanguage
            // A tag with no region, such as "en", splits to itself, so no second request is made.
            if (fallbackLanguage == systemLanguage) {
                return tvShows
            }

            val fallbackShows = try {
                repository.movieService.searchTvShows(query, page, year, fallbackLanguage)
            } catch (e: Exception) {
                AppLogger.e("MovieRepository", "[repo] ${e.message}", e)
                emptyList()
            }
            val fallbackHasLocalizedResult = fallbackShows.any { tvShow -> tvShow.title != tvShow.originalTitle }
            if (fallbackHasLocalizedResult) {
                fallbackShows  // base-language pass produced a real translation
            } else {
                // Fallback results are discarded unless they are localized, even when the first
                // pass was empty.
                tvShows  // neither pass localised; keep the first result as-is
            }
        } catch (e: Exception) {
            AppLogger.e("MovieRepository", "[repo] ${e.message}", e)
            emptyList()
        }
	}
}
