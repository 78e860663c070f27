/*
 * Looks up one title's OMDb record, trying the IMDb ID first and then the title with an optional
 * year. isMovie picks the movie or series content type for both lookups. A lookup that throws is
 * logged and gives null.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Looks up OMDb info by IMDb ID first, then by title and year.
 */
internal class AllInfoFetcher(
    private val service: OMDbService,
    private val imdbId: String?,
    private val title: String?,
    private val year: String?,
    private val isMovie: Boolean
) {
    suspend fun fetch(): OMDbService.OMDbResponse? {
        return try {
            if (imdbId.isNullOrEmpty() && title.isNullOrEmpty()) {
                AppLogger.d(service.logTag, "All info: need imdbId or title")
                return null
            }
            val contentType = if (isMovie) OMDbService.Companion.ContentType.MOVIE else OMDbService.Companion.ContentType.SERIES

            // Try by IMDB ID
            if (!imdbId.isNullOrEmpty()) {
                // Any non-null response is returned as it is; only a null response moves on to the
                // title lookup.
                val response = service.getDetailsByImdbId(imdbId, type = contentType)
                if (response != null) {
                    AppLogger.d(service.logTag, "All info: fetched by imdbId")
                    return response
                }
            }

            // Fall back to title and year
            if (!title.isNullOrEmpty()) {
                val response = service.getDetailsByTitle(
                    title = title, year = year, type = contentType
                )
                if (response != null) {
                    AppLogger.d(service.logTag, "All info: fetched by title")
                    return response
                }
            }

            // Reached when no supplied identifier gave a response, or when only one was given and
            // its lookup returned null.
            AppLogger.d(service.logTag, "All info: all strategies failed")
            null
        } catch (e: Exception) {
            AppLogger.e(service.logTag, "All info failed: ${e.message}")
            null
        }
    }
}
