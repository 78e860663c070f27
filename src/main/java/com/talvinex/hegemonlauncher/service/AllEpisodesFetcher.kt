/*
 * Collects the episode lists of every season of one series, keyed by season number. fetch first
 * finds the series record by IMDb ID or, failing that, by title. It then reads the season count
 * and asks the shared OMDbService for each season in turn. Any failure along the way gives an
 * empty map instead of an exception.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Fetches the episodes of every season of a series.
 * Returns Map<Int, List<OMDbService.EpisodeInfo>> keyed by season number; seasons are fetched one after another.
 */
internal class AllEpisodesFetcher(
    private val service: OMDbService,
    private val imdbId: String?,
    private val title: String?
) {
    suspend fun fetch(): Map<Int, List<OMDbService.EpisodeInfo>> {
        return try {
            if (imdbId.isNullOrEmpty() && title.isNullOrEmpty()) {
                AppLogger.d(service.logTag, "All episodes: need imdbId or title")
                return emptyMap()
            }
            val seriesInfo = if (!imdbId.isNullOrEmpty()) {
                service.getDetailsByImdbId(imdbId, type = OMDbService.Companion.ContentType.SERIES)
            } else {
                // This is non-null because the guard above has already returned when both imdbId
                // and title were empty.
                val searchTitle = title!!
                service.getDetailsByTitle(searchTitle, year = null,
                    type = OMDbService.Companion.ContentType.SERIES)
            }
            if (seriesInfo == null) {
                AppLogger.d(service.logTag, "All episodes: could not find series info")
                return emptyMap()
            }
            // Rejects a record whose response flag is not "True" or whose title is empty or "N/A".
            if (seriesInfo.response != "True" || !seriesInfo.title.isNotEmpty() || seriesInfo.title == "N/A") {
                AppLogger.d(service.logTag, "All episodes: invalid series response")
                return emptyMap()
            }
            // A missing or non-numeric count, such as "N/A", becomes 0 and ends the fetch.
            val totalSeasons = seriesInfo.totalSeasons?.toIntOrNull() ?: 0
            if (totalSeasons <= 0) {
                AppLogger.d(service.logTag, "All episodes: no seasons found")
                return emptyMap()
            }

            val results = mutableMapOf<Int, List<OMDbService.EpisodeInfo>>()
            for (season in 1..totalSeasons) {
                // Seasons that fail or come back empty are skipped, so the keys can have gaps:
                // with three seasons and season 2 failing, the map holds only 1 and 3.
                val seasonResponse = service.getSeasonEpisodes(imdbId, title, season)
                if (seasonResponse != null && seasonResponse.response == "True" && !seasonResponse.episodes.isNullOrEmpty()) {
                    results[season] = seasonResponse.episodes!!
                }
            }
            AppLogger.d(service.logTag, "All episodes: fetched ${results.size} seasons")
            results
        } catch (e: Exception) {
            AppLogger.e(service.logTag, "All episodes failed: ${e.message}")
            emptyMap()
        }
    }
}
