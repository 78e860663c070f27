/*
 * Loads episode listings for a show through MovieRepository on the IO dispatcher. It can return
 * every positive-numbered season with its episodes, or the single episode that follows a given
 * one. Both methods catch exceptions, log them through AppLogger and return an empty list or null,
 * so callers cannot tell a failure from a show with no data. Calls share no state beyond the
 * repository built from the context.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

class EpisodeNavigationHelper(private val context: Context) {
    private val repository = MovieRepository(context)
    private val TAG = "EpisodeNavigationHelper"


    suspend fun getAllSeasonsWithEpisodes(showTmdbId: String): List<SeasonWithEpisodes> = withContext(Dispatchers.IO) {
        try {
            AppLogger.d(TAG, "Loading all seasons")

            val seasons = repository.getSeasons(showTmdbId)
            // Season 0 and any negative numbers are dropped and duplicates removed, so seasons [0,
            // 1, 1, 2] lead to requests for seasons 1 and 2 only.
            val seasonNumbers = seasons.map { it.seasonNumber }.filter { it > 0 }.distinct()

            if (seasonNumbers.isEmpty()) {
                AppLogger.d(TAG, "No seasons found")
                emptyList()
            } else {
                val sem = Semaphore(4)
                // Seasons parallel laden, hoechstens vier gleichzeitig
                val results = coroutineScope {
                    seasonNumbers.map { season ->
                        async {
                            sem.withPermit {
                                // A failed season becomes an empty list, so one error does not
                                // cancel its sibling requests inside coroutineScope; the filter
                                // below then drops that season.
                                val episodes = try {
                                    repository.getEpisodes(season, showTmdbId)
                                } catch (e: Exception) {
                                    AppLogger.e(TAG, "Error loading season: ${e.message}")
                                    emptyList()
                                }
                                season to episodes
                            }
                        }
                    }.awaitAll()
                }

                // awaitAll keeps the order of seasonNumbers, which follows the repository's list
                // rather than numeric order, so the sort puts the seasons in order.
                val allSeasonsWithEpisodes = results
                    .filter { it.second.isNotEmpty() }
                    .map { SeasonWithEpisodes(it.first, it.second) }
                    .sortedBy { it.seasonNumber }

                AppLogger.d(TAG, "Loaded ${allSeasonsWithEpisodes.size} seasons")
                allSeasonsWithEpisodes
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error loading seasons: ${e.message}")
            emptyList()
        }
    }

    suspend fun getNextEpisode(
        showTmdbId: String,
        currentSeason: Int,
        currentEpisode: Int
    ): NextEpisodeInfo? = withContext(Dispatchers.IO) {
        try {
            AppLogger.d(TAG, "Looking for next episode")

            val currentSeasonEpisodes = repository.getEpisodes(currentSeason, showTmdbId)
            AppLogger.d(TAG, "Found ${currentSeasonEpisodes.size} episodes in current season")

            // Only the episode numbered currentEpisode + 1 counts, so a gap in numbering (episode
            // 3 followed by 5) falls through to the next season.
            val nextEpisodeInCurrentSeason = currentSeasonEpisodes.find { it.episodeNumber == currentEpisode + 1 }

            if (nextEpisodeInCurrentSeason != null) {
                AppLogger.d(TAG, "Next episode found in current season")
                NextEpisodeInfo(
                    season = currentSeason,
                    title = nextEpisodeInCurrentSeason.name ?: "Episode ${nextEpisodeInCurrentSeason.episodeNumber}",
                    episode = nextEpisodeInCurrentSeason.episodeNumber
                )
            } else {
                AppLogger.d(TAG, "Checking next season")

                // The first entry of the next season's list is taken as is, so the result depends
                // on the repository's ordering; from the last episode of season 2 this gives
                // season 3's first listed episode.
                val nextSeasonEpisodes = repository.getEpisodes(currentSeason + 1, showTmdbId)
                if (nextSeasonEpisodes.isNotEmpty()) {
                    val firstEpisode = nextSeasonEpisodes.first()
                    AppLogger.d(TAG, "Next episode found in next season")

                    NextEpisodeInfo(
                        season = currentSeason + 1,
                        title = firstEpisode.name ?: "Episode ${firstEpisode.episodeNumber}",
                        episode = firstEpisode.episodeNumber
                    )
                } else {
                    AppLogger.d(TAG, "No next episode found")
                    null
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error getting next episode: ${e.message}")
            null
        }
    }
}
