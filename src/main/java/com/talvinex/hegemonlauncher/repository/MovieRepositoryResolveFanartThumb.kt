package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

/**
 * Fanart.tv thumbnail strategy:
 * - Movies: resolve using IMDb ID, falling back to the TMDB ID.
 * - Shows: resolve using TVDB ID.
 * - TMDB ID is also used to look up the TVDB ID when it is missing.
 */
internal class MovieRepositoryResolveFanartThumb(
	private val repository: MovieRepository,
	private val language: String?,
	private val tmdbId: String?,
	private val isMovie: Boolean,
	private val imdbId: String?,
	private val tvdbId: String?
) {
	/**
	 * Returns null when no API key is available, when no usable ID is found, or when any exception
	 * is thrown; failures never propagate to the caller.
	 */
	suspend operator fun invoke(): String? {
        try {
            // Optional source: if no API key is configured, skip Fanart.tv.
            if (try {
                    // An exception from the key check is treated as having no key.
                    repository.fanartService.hasApiKey()
                } catch (_: Exception) {
                    false
                }
            ) {
                // Resolve requested language with runtime-locale preference and config fallback.
                val requestedLanguage = language ?: try {
                    // Keeps only the base language, e.g. "pt-BR" becomes "pt". split always
                    // returns at least one element, so the config fallback is used only when
                    // getSystemLanguage throws.
                    repository.movieService.getSystemLanguage().split("-").firstOrNull()
                        ?: repository.getFanartFallbackLanguage()
                } catch (_: Exception) {
                    repository.getFanartFallbackLanguage()
                }
                // Strip the "tv_" prefix from the TMDB ID.
                val tmdbRefId = tmdbId?.removePrefix("tv_")?.takeIf { it.isNotBlank() }
                // A "tv_"-prefixed ID such as "tv_1399" becomes "1399"; a blank result becomes
                // null.
                if (isMovie) {
                    // Movies are resolved via IMDb ID, falling back to the TMDB ID.
                    val movieImdb = imdbId?.takeIf { it.isNotBlank() } ?: tmdbRefId

                    // When the IMDb ID is blank, movieImdb holds the TMDB ID, which is still
                    // passed to the IMDb-based lookup.
                    if (movieImdb == null) {
                        return null
                    }

                    // Language selection happens in fetchThumbWithLanguageFallback.
                    return repository.fetchThumbWithLanguageFallback(requestedLanguage) {
                        repository.resolveFanartThumbByImdb(movieImdb, it)
                    }
                } else {
                    // TV shows are resolved via TVDB ID.
                    var tvShowTvdb = tvdbId?.takeIf { it.isNotBlank() }
                    // If TVDB is missing, resolve it via TMDB show id when possible.
                    if (tvShowTvdb == null && tmdbRefId != null) {
                        // The TVDB lookup runs on the IO dispatcher.
                        tvShowTvdb = withContext(AppDispatchers.IO) {
                            // A non-numeric TMDB ID such as "abc" skips the lookup, and
                            // withContext returns null.
                            repository.tvdbIdFromTmdb(tmdbRefId.toIntOrNull() ?: return@withContext null)
                        }?.takeIf { it.isNotBlank() }
                    }

                    if (tvShowTvdb == null) {
                        return null
                    }

                    // Language selection happens in fetchThumbWithLanguageFallback.
                    return repository.fetchThumbWithLanguageFallback(requestedLanguage) {
                        repository.resolveFanartThumbByTvdb(tvShowTvdb, it)
                    }
                }
            }
        } catch (e: Exception) {
            // Fanart.tv failures are logged and yield no thumbnail.
            AppLogger.w("MovieRepository", "[fanart] ${e.message}")
        }
        return null
	}
}

/** Language used when the system language has no fanart.tv thumbnail. */
internal fun MovieRepository.getFanartFallbackLanguage(): String = "en"

/** Tries [language] first, then the fallback language; a blank result counts as none. */
internal suspend fun MovieRepository.fetchThumbWithLanguageFallback(
    language: String,
    fetch: suspend (String) -> String?
): String? {
    fetch(language)?.takeIf { it.isNotBlank() }?.let { return it }
    val fallback = getFanartFallbackLanguage()
    return if (language != fallback) fetch(fallback)?.takeIf { it.isNotBlank() } else null
}

internal suspend fun MovieRepository.resolveFanartThumbByImdb(imdbOrTmdbId: String, language: String): String? =
    resolveFanartThumbMovie(imdbOrTmdbId, language)

internal suspend fun MovieRepository.resolveFanartThumbByTvdb(tvdbId: String, language: String): String? =
    resolveFanartThumbTv(tvdbId, language)

/** Landscape thumbnail from fanart.tv for a TMDB id, or null. */
internal suspend fun MovieRepository.resolveFanartThumb(tmdbId: String, isMovie: Boolean, language: String?): String? =
    MovieRepositoryResolveFanartThumb(this, language, tmdbId, isMovie, null, null)()
