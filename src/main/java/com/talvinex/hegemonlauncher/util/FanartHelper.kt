package com.talvinex.hegemonlauncher.util

import android.content.Context
import com.talvinex.hegemonlauncher.service.FanartService
import kotlinx.coroutines.withContext

class FanartHelper(private val context: Context) {

    private val fanartService = FanartService(context)
    private val TAG = "FanartHelper"

    /**
     * Extracts fanart image URLs from Fanart.tv for a movie or TV show.
     * @param isMovie True if movie, false if TV show
     * @param tmdbId TMDB ID for movies
     * @param tvdbId TVDB ID for TV shows
     * @param logo If true, fetch logo (HD first, then regular)
     * @param clearart If true, fetch clearart
     * @param poster If true, fetch poster
     * @param background If true, fetch background
     * @param banner If true, fetch banner
     */
    suspend fun extractFanart(
        isMovie: Boolean,
        tmdbId: String?,
        tvdbId: String?,
        logo: Boolean,
        language: String,
        clearart: Boolean,
        poster: Boolean,
        background: Boolean,
        banner: Boolean,
        title: String?
    ): FanartResult = withContext(AppDispatchers.IO) {
        try {
            // Without an API key no request is made, and an empty result comes back.
            if (!fanartService.hasApiKey()) {
                AppLogger.d(TAG, "No API key available")
                return@withContext FanartResult()
            }

            // Movies are looked up by TMDB ID and TV shows by TVDB ID. The other ID is ignored.
            val id = if (isMovie) tmdbId else tvdbId

            // A null or empty ID returns an empty result before any service call is made.
            if (id.isNullOrEmpty()) {
                AppLogger.d(TAG, "No ID available for $title")
                return@withContext FanartResult()
            }

            // Each art type is fetched only when its flag is set. Fields that were not requested
            // keep their FanartResult defaults.
            val result = FanartResult()

            if (isMovie) {
                if (logo) {
                    // HD logo first, then regular
                    result.logoUrl = fanartService.getMovieArt(id, FanartService.MovieArtType.HD_LOGO, language)
                    // The regular logo is requested only when the HD lookup gave an empty string.
                    // Both lookups use the same language.
                    if (result.logoUrl.isEmpty()) {
                        result.logoUrl = fanartService.getMovieArt(id, FanartService.MovieArtType.LOGO, language)
                    }
                }
                if (clearart) result.clearartUrl = fanartService.getMovieArt(id, FanartService.MovieArtType.CLEARART, language)
                if (poster) result.posterUrl = fanartService.getMovieArt(id, FanartService.MovieArtType.POSTER, language)
                if (background) result.backgroundUrl = fanartService.getMovieArt(id, FanartService.MovieArtType.BACKGROUND, language)
                if (banner) result.bannerUrl = fanartService.getMovieArt(id, FanartService.MovieArtType.BANNER, language)
            } else {
                if (logo) {
                    // HD logo first, then regular
                    result.logoUrl = fanartService.getTvArt(id, FanartService.TvArtType.HD_LOGO, language)
                    // This is the same HD-then-regular fallback as for movies, using the TV art
                    // types.
                    if (result.logoUrl.isEmpty()) {
                        result.logoUrl = fanartService.getTvArt(id, FanartService.TvArtType.LOGO, language)
                    }
                }
                if (clearart) result.clearartUrl = fanartService.getTvArt(id, FanartService.TvArtType.CLEARART, language)
                if (poster) result.posterUrl = fanartService.getTvArt(id, FanartService.TvArtType.POSTER, language)
                if (background) result.backgroundUrl = fanartService.getTvArt(id, FanartService.TvArtType.BACKGROUND, language)
                if (banner) result.bannerUrl = fanartService.getTvArt(id, FanartService.TvArtType.BANNER, language)
            }

            // Only types with non-empty URLs are listed. For example, finding a logo and a poster
            // logs "Extracted logo, poster for <title>".
            val extractedTypes = listOfNotNull(
                if (result.logoUrl.isNotEmpty()) "logo" else null,
                if (result.clearartUrl.isNotEmpty()) "clearart" else null,
                if (result.posterUrl.isNotEmpty()) "poster" else null,
                if (result.backgroundUrl.isNotEmpty()) "background" else null,
                if (result.bannerUrl.isNotEmpty()) "banner" else null,
            )

            if (extractedTypes.isNotEmpty()) {
                AppLogger.d(TAG, "Extracted ${extractedTypes.joinToString()} for $title")
            } else {
                AppLogger.d(TAG, "No fanart found for $title")
            }

            result

        } catch (e: Exception) {
            // Any exception discards whatever was already fetched and yields an empty
            // FanartResult, so callers never receive an error, only missing URLs.
            AppLogger.e(TAG, "Error extracting fanart: ${e.message}")
            FanartResult()
        }
    }

    /**
     * Gets just the logo URL without downloading extra art.
     * @param isMovie True if movie, false if TV show
     * @param tmdbId TMDB ID for movies
     * @param tvdbId TVDB ID for TV shows
     */
    suspend fun getLogo(isMovie: Boolean, tmdbId: String?, tvdbId: String?): String =
        extractFanart(
            isMovie = isMovie,
            tmdbId = tmdbId,
            tvdbId = tvdbId,
            logo = true,
            language = "en",
            clearart = false,
            poster = false,
            background = false,
            banner = false,
            title = null,
        ).logoUrl
}
