/*
 * Builds a viewing-preference profile from the user's Trakt watch history and caches it in
 * profile-scoped SharedPreferences. execute first checks whether the stored analysis is current,
 * then fetches history, counts genres, cast and directors for each movie, collects watched IDs and
 * writes everything in one edit. canRun gates the job, and analyzePreferences calls it again
 * before each history entry, so losing the idle state mid-run cancels the job without saving
 * anything. The public getters read back comma-joined strings that only saveAnalysis writes.
 */
package com.talvinex.hegemonlauncher.backgroundjobs.jobs

import android.content.Context
import android.content.SharedPreferences
import android.os.PowerManager
import androidx.core.content.edit
import com.talvinex.hegemonlauncher.backgroundjobs.models.BackgroundJob
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobPriority
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobResult
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobType
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.TraktHistoryItem
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class TraktPreferencesJob(
    private val context: Context,
    private val traktService: TraktService
) : BackgroundJob() {

    override val type: JobType = JobType.TRAKT_PREFERENCES
    override val priority: JobPriority = JobPriority.HIGH
    override val name: String = "Trakt Preferences Analysis"
    override val maxRetries: Int = 2
    private val throttleDelayMs: Long = 3000L // delay between Trakt API calls

    private val TAG = "TraktPreferencesJob"

    /**
     * Created on first access; the getters, execute and saveAnalysis all share this one store.
     */
    val prefs: SharedPreferences by lazy {
        context.profilePrefs("trakt_preferences")
    }

    companion object {
        private const val PREF_PREFERRED_ACTORS = "preferred_actors"
        private const val PREF_PREFERRED_DIRECTORS = "preferred_directors"
        private const val PREF_PREFERRED_GENRES = "preferred_genres"
        private const val PREF_WATCHED_MOVIE_IDS = "watched_movie_ids"
        private const val PREF_WATCHED_SHOW_IDS = "watched_show_ids"
        private const val PREF_WATCHED_EPISODE_IDS = "watched_episode_ids"
        private const val PREF_LAST_ANALYZED = "last_analyzed"
        private const val PREF_HISTORY_COUNT = "history_count"
        private const val PREF_ANALYSIS_VERSION = "analysis_version"
        /**
         * A stored version below this forces a fresh analysis whatever the cache age, and a
         * missing key reads as 0, so it does too.
         */
        private const val CURRENT_ANALYSIS_VERSION = 2

        private const val CACHE_VALIDITY_DAYS = 7

        private const val PREF_WATCHED_RATIO = "mood_watched_ratio"
        private const val PREF_INCLUDE_WATCHED = "mood_include_watched"
        private const val DEFAULT_WATCHED_RATIO = 0.2f
        private const val DEFAULT_INCLUDE_WATCHED = false
    }

    /**
     * Thrown only from analyzePreferences when canRun turns false mid-loop; execute maps it to
     * JobResult.CANCELLED.
     */
    class DeviceExitIdleException(message: String) : Exception(message)

    fun getPreferredActors(): List<String> {
        /**
         * An empty stored value must map to an empty list, because splitting an empty string on
         * commas yields a single blank entry.
         */
        val v = prefs.getString(PREF_PREFERRED_ACTORS, "") ?: ""
        return if (v.isNotEmpty()) v.split(",") else emptyList()
    }

    fun getPreferredDirectors(): List<String> {
        val v = prefs.getString(PREF_PREFERRED_DIRECTORS, "") ?: ""
        return if (v.isNotEmpty()) v.split(",") else emptyList()
    }

    fun getWatchedMovieIds(): List<String> {
        val v = prefs.getString(PREF_WATCHED_MOVIE_IDS, "") ?: ""
        return if (v.isNotEmpty()) v.split(",") else emptyList()
    }

    /**
     * Returns true only when Trakt is authorized and PowerManager reports device idle mode; a
     * missing service or any thrown error counts as not runnable.
     */
    override fun canRun(): Boolean {
        if (!traktService.isAuthorized()) return false
        return try {
            val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return false
            pm.isDeviceIdleMode
        } catch (_: Throwable) {
            false
        }
    }

    override suspend fun execute(): JobResult =
        withContext(AppDispatchers.IO) {
            val cacheAge = System.currentTimeMillis() - prefs.getLong(PREF_LAST_ANALYZED, 0L)
            // Seven days works out to 604,800,000 ms.
            val cacheValidityMs = CACHE_VALIDITY_DAYS.toLong() * 24 * 60 * 60 * 1000
            val versionChanged = prefs.getInt(PREF_ANALYSIS_VERSION, 0) < CURRENT_ANALYSIS_VERSION

            // Skips all work only if the version is current, the analysis is younger than seven
            // days and a timestamp was ever saved; a zero timestamp would otherwise give an age
            // near the current epoch time, which is never under the limit.
            if (!versionChanged && (cacheAge < cacheValidityMs && (prefs.getLong(PREF_LAST_ANALYZED, 0L) > 0))) {
                return@withContext JobResult.SUCCESS
            }

            // A null history fails the job, but an empty list goes on and saves empty results with
            // a fresh timestamp.
            val history = traktService.syncManager.getWatchedHistory("movies") ?: return@withContext JobResult.FAILURE

            // Passing canRun as a lambda lets the loop re-check the idle state at every entry
            // rather than only at the start.
            val (actorCount, directorCount, genreCount) = try {
                analyzePreferences(history) { canRun() }
            } catch (e: DeviceExitIdleException) {
                return@withContext JobResult.CANCELLED
            }
            val watchedMovies = collectMovieIds(history)
            val watchedShows = collectShowIds(history)
            val watchedEpisodes = collectWatchedEpisodeIds(history)

            // Each sortedByDescending call is stable and the counting maps keep insertion order,
            // so ties keep first-seen order: Drama 3, Action 3 and Comedy 1, with Drama met first,
            // is saved as "Drama,Action,Comedy".
            saveAnalysis(
                actors = actorCount.entries.sortedByDescending { it.value }.map { it.key },
                directors = directorCount.entries.sortedByDescending { it.value }.map { it.key },
                genres = genreCount.entries.sortedByDescending { it.value }.map { it.key },
                watchedMovieIds = watchedMovies,
                watchedShowIds = watchedShows,
                watchedEpisodeIds = watchedEpisodes,
                historyCount = history.size,
            )
            JobResult.SUCCESS
        }

    // Counts actors, directors and genres over the watched movies: (actors, directors, genres)
    private suspend fun analyzePreferences(
        history: List<TraktHistoryItem>,
        canRun: () -> Boolean,
    ): Triple<Map<String, Int>, Map<String, Int>, Map<String, Int>> {
        // Linked maps are used so that equal counts keep the order in which names were first seen.
        val actorCount = linkedMapOf<String, Int>()
        val directorCount = linkedMapOf<String, Int>()
        val genreCount = linkedMapOf<String, Int>()

        history.forEachIndexed { i, entry ->
            if (!canRun()) throw DeviceExitIdleException("DeviceExitIdle")
            try {
                // Entries without a movie are skipped before any delay, so they cost no API call.
                val movie = entry.movie ?: return@forEachIndexed
                // The index counts every history entry, not just movies, so only entry 0 avoids
                // the wait; ten movies cost at least 27 seconds of delay.
                if (i > 0) delay(throttleDelayMs)

                movie.genres?.forEach { genre ->
                    genreCount[genre] = (genreCount[genre] ?: 0) + 1
                }

                val traktId = movie.ids.trakt
                if (traktId != null) {
                    // One people lookup per movie with a Trakt id; movies without one still add
                    // their genres.
                    val people = traktService.contentManager.getMoviePeople(traktId)

                    people?.cast?.forEach { member ->
                        member.person?.name?.let { name ->
                            actorCount[name] = (actorCount[name] ?: 0) + 1
                        }
                    }

                    people?.crew?.directing?.forEach { member ->
                        member.person?.name?.let { name ->
                            directorCount[name] = (directorCount[name] ?: 0) + 1
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // a failing item is skipped
            }
        }

        return Triple(actorCount, directorCount, genreCount)
    }

    // Episode IDs as "showTraktId_season_number"
    private fun collectWatchedEpisodeIds(history: List<TraktHistoryItem>): Set<String> {
        val ids = mutableSetOf<String>()
        history.forEach { item ->
            val episode = item.episode ?: return@forEach
            val show = item.show ?: return@forEach
            try {
                val showTraktId = show.ids.trakt
                val season = episode.season
                val number = episode.number
                if (showTraktId != null) {
                    ids.add("${showTraktId}_${season}_$number")
                }
            } catch (_: Exception) {
            }
        }
        return ids
    }

    // Movie IDs as "trakt_<id>", plain TMDB id and "imdb_<id>"
    private fun collectMovieIds(history: List<TraktHistoryItem>): Set<String> {
        val ids = mutableSetOf<String>()
        history.forEach { item ->
            val movie = item.movie ?: return@forEach
            try {
                movie.ids.trakt?.let { ids.add("trakt_$it") }
                movie.ids.tmdb?.let { ids.add(it.toString()) }
                movie.ids.imdb?.let { ids.add("imdb_$it") }
            } catch (_: Exception) {
            }
        }
        return ids
    }

    // Show IDs as "trakt_<id>" and "tv_<tmdb id>"
    private fun collectShowIds(history: List<TraktHistoryItem>): Set<String> {
        val ids = mutableSetOf<String>()
        history.forEach { item ->
            val show = item.show ?: return@forEach
            try {
                show.ids.trakt?.let { ids.add("trakt_$it") }
                show.ids.tmdb?.let { ids.add("tv_$it") }
            } catch (_: Exception) {
            }
        }
        return ids
    }

    private fun saveAnalysis(
        actors: List<String>,
        directors: List<String>,
        genres: List<String>,
        watchedMovieIds: Set<String>,
        watchedShowIds: Set<String>,
        watchedEpisodeIds: Set<String>,
        historyCount: Int,
    ) {
        // All keys, including the timestamp and version that execute checks, are written in one
        // edit, so the cache check sees either the previous analysis or this one in full.
        prefs.edit {
            putString(PREF_PREFERRED_ACTORS, actors.joinToString(","))
            putString(PREF_PREFERRED_DIRECTORS, directors.joinToString(","))
            putString(PREF_PREFERRED_GENRES, genres.joinToString(","))
            putString(PREF_WATCHED_MOVIE_IDS, watchedMovieIds.joinToString(","))
            putString(PREF_WATCHED_SHOW_IDS, watchedShowIds.joinToString(","))
            putString(PREF_WATCHED_EPISODE_IDS, watchedEpisodeIds.joinToString(","))
            putLong(PREF_LAST_ANALYZED, System.currentTimeMillis())
            putInt(PREF_HISTORY_COUNT, historyCount)
            putInt(PREF_ANALYSIS_VERSION, CURRENT_ANALYSIS_VERSION)
        }
    }
}
