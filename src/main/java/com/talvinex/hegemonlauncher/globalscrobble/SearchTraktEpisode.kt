/*
 * Finds an episode match in two stages. First it strips season and episode markers from the title
 * and searches TV shows through movieRepository. On a title hit it looks the episode up in that
 * show's season and returns a TMDB-based match with confidence 1.0. If that finds nothing or
 * throws, it runs Trakt's episode search and returns the first result whose show title scores at
 * least 0.8 and whose season and episode equal the metadata's. Null means neither stage matched.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import com.talvinex.hegemonlauncher.service.TraktService
import java.util.Locale
import java.util.regex.Pattern

internal suspend fun GlobalScrobbleManager.searchTraktEpisode(metadata: MediaMetadata): TraktMatch? {
    // Primary: search the movie repository for the show
    try {
        val rawTitle = metadata.title
        // Removes markers such as S01E02 or s1: e2, so "Show S01E02" becomes "Show ".
        val showQuery = Pattern.compile("\\bS\\d+\\s*[:\\s]*E\\d+\\b", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
            .matcher(rawTitle).replaceAll("")

        // Also removes the 2x05 form, so "Show 2x05" becomes "Show ".
        val showQuery2 = Pattern.compile("\\b\\d+x\\d+\\b", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
            .matcher(showQuery).replaceAll("")

        // After trimming, drops trailing colons, slashes, dashes and pipes, so "Show -" ends as
        // "Show".
        val finalShowQuery = Pattern.compile("[:/\\-\\|]+$")
            .matcher(showQuery2.trim()).replaceAll("").trim()

        val tmdbResults = movieRepository.searchTvShowsLocalized(finalShowQuery)
        val findShow = finalShowQuery.lowercase(Locale.ROOT).replace("\"", "")

        // Exact title equality is tried first and case-insensitive equality second; any other
        // result is ignored.
        val tmdbBest = tmdbResults.firstOrNull { it.title.equals(finalShowQuery) }
            ?: tmdbResults.firstOrNull { it.title.equals(finalShowQuery, ignoreCase = true) }

        if (tmdbBest != null) {

            // Keeps only the digits of the result id, so "tv-123" gives "123", used both for the
            // episode lookup and as tmdbId.
            val cleanTmdbIdBase = tmdbBest.id.filter { char -> char.isDigit() }
            // Without a season number, the lookup uses season 1.
            val seasonNum = metadata.seasonNumber ?: 1

            val episodes = movieRepository.getEpisodes(seasonNum, cleanTmdbIdBase)
            val matchedEpisode = episodes.find { it.episodeNumber == metadata.episodeNumber }

            if (matchedEpisode != null) {
                // No Trakt id is known on this path, so traktId is 0.
                return TraktMatch(
                    traktId = 0,
                    tmdbId = cleanTmdbIdBase,
                    title = tmdbBest.title,
                    type = TraktMatch.Type.EPISODE,
                    seasonNumber = seasonNum,
                    episodeNumber = matchedEpisode.episodeNumber,
                    episodeId = matchedEpisode.id.toIntOrNull(),
                    confidence = 1.0f
                )
            }
        }
    } catch (e: Exception) {
        // Any failure here is dropped, and control falls through to the Trakt search.
        e.message
    }

    // Fallback: Trakt direct search
    try {
        // The fallback searches Trakt with the full raw title, not the stripped query.
        val traktService = TraktService(applicationContext)
        val searchResponse = traktService.traktApi.search(
            query = metadata.title,
            type = "episode",
            fields = "show_title",
            limit = 20,
            page = 1
        )

        if (searchResponse.isSuccessful) {
            val results = searchResponse.body() ?: emptyList()

            for (result in results) {
                val episode = result.episode ?: continue
                val show = result.show ?: continue

                val similarity = titleSimilarity(metadata.title, show.title)
                // Both the 0.8 similarity floor and the exact season and episode match must hold,
                // and the first such result wins.
                if (similarity >= 0.8) {
                    if (metadata.seasonNumber == episode.season && metadata.episodeNumber == episode.number) {
                        return TraktMatch(
                            traktId = show.ids.trakt ?: 0,
                            tmdbId = show.ids.tmdb?.toString(),
                            title = show.title,
                            type = TraktMatch.Type.EPISODE,
                            seasonNumber = episode.season,
                            episodeNumber = episode.number,
                            episodeId = episode.ids?.trakt,
                            confidence = similarity
                        )
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.message
    }
    return null
}
