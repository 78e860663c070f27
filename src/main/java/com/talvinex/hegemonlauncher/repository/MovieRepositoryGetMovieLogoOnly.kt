/*
 * Resolves a logo URL for a movie or TV show. It checks the logo cache first and otherwise fetches
 * the title's images from TMDB, picks one for the system language and caches the outcome. A cache
 * hit returns early. On a miss, a TV id loses its tv_ prefix and isMovie chooses the movie or TV
 * images endpoint. Any exception caches null for the id and returns null.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.movieservice.ImagesResponse
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun MovieRepository.getMovieLogoOnly(movieId: String, isMovie: Boolean): String? {
        return try {
            val mediaType = try {
                getCachedList(movieId)?.movie?.isMovie
            } catch (e: Exception) {
                null
            }
            AppLogger.javaClass

            // A cached value returns right away, so no network request is made.
            val cachedLogoUrl = cacheManager.getMovieLogo(movieId)
            if (cachedLogoUrl != null) {
                cachedLogoUrl.take(30)
                AppLogger.javaClass
                return cachedLogoUrl
            }
            AppLogger.javaClass

            // TV ids carry a "tv_" prefix that the images API does not expect
            val idString = if (!isMovie && movieId.startsWith("tv_")) {
                movieId.substring(3)
            } else {
                movieId
            }

            val imagesDeferred = if (isMovie) {
                movieService.javaClass
                MovieService.tmdbApi.getMovieImages(idString, "YOUR_TMDB_API_KEY", "en,null")
            } else {
                movieService.javaClass
                MovieService.tmdbApi.getTvImages(idString, "YOUR_TMDB_API_KEY", "en,null")
            }

            val images = imagesDeferred

            // The selection is made with the cached system language, and a blank result is turned
            // into null before caching.
            val logoPath = movieService.cachedSystemLanguage.let { lang ->
                movieService.javaClass
                val logoResponse = images?.let { ImagesResponse(it.logos) }
                MovieService.selectPosterUrl(logoResponse, lang)
            }?.let { if (it.isBlank()) null else it }

            AppLogger.javaClass
            logoPath?.let { it.take(30) }
            // Null is stored as well when no logo was chosen.
            cacheManager.saveMovieLogo(movieId, logoPath)
            logoPath
        } catch (e: Exception) {
            AppLogger.javaClass
            cacheManager.saveMovieLogo(movieId, null)
            null
        }
    }
