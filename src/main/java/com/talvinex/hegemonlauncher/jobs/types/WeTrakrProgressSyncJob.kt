/*
 * Pulls watch state from WeTrakr into the local movie and episode database, as a low-priority job
 * that can be paused or cancelled. execute fetches one last-activities snapshot and stops if none
 * comes back. That snapshot then drives the watched-history ingest and the linked-list pull, in
 * that order. Each compares remote timestamps with stamps kept in the profile-scoped
 * "wetrakr_watched_ingest" preferences and works only when they differ. A stamp is saved only
 * after its fetch returns data, so a failed fetch is tried again next run. persistProgress is a
 * separate public entry that writes a batch of progress items and then reconciles the Watch Next
 * entries owned by WeTrakr.
 */
package com.talvinex.hegemonlauncher.jobs.types

import android.content.Context
import com.talvinex.hegemonlauncher.database.EpisodeEntity
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.repository.HegemonListRepository
import com.talvinex.hegemonlauncher.repository.WatchNextRepository
import com.talvinex.hegemonlauncher.repository.scheduleWatchNextRebuild
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrApi
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrAuthManager
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrLastActivities
import com.talvinex.hegemonlauncher.sync.ProgressOwner
import com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

class WeTrakrProgressSyncJob(private val context: Context) : Job() {

    companion object {
        const val DEFAULT_INTERVAL_MINUTES = 5L
        private const val PREFS = "wetrakr_watched_ingest"
        private const val KEY_MOVIES_STAMP = "movies_watched_stamp"
        private const val KEY_EPISODES_STAMP = "episodes_watched_stamp"
        private const val KEY_WATCHING_STAMP = "watching_upnext_stamp"
        private const val KEY_PLAYING_STAMP = "playing_stamp"
        private const val KEY_LISTS_STAMP = "lists_stamp"

        /**
         * Joins six timestamps in a fixed order with "|", turning each null into an empty string.
         * For example, a snapshot with only the movies' playbackAt set to "A" gives "A|||||". A
         * change in any one of the six fields therefore gives a different string.
         */
        fun buildActivitiesStamp(activities: WeTrakrLastActivities): String {
            val movies = activities.movies
            val shows = activities.episodes
            return listOf(
                movies?.playbackAt,
                shows?.playbackAt,
                movies?.trackingWatchedAt,
                shows?.trackingWatchedAt,
                movies?.trackingRemovedAt,
                shows?.trackingRemovedAt
            ).joinToString("|") { it.orEmpty() }
        }
    }

    override val type = JobType.WETRAKR_PROGRESS_SYNC
    override val priority = JobPriority.LOW
    override val canBePaused = true
    override val canBeCancelled = true

    private val fragmentId = "wetrakr_sync_homescreen"
    private val clientId = "YOUR_WETRAKR_CLIENT_ID"
    /**
     * Both singletons are looked up on first use, not when the job is constructed.
     */
    private val weTrakrApi: WeTrakrApi by lazy { WeTrakrApi.getInstance() }
    private val authManager: WeTrakrAuthManager by lazy { WeTrakrAuthManager.getInstance(context) }
    /**
     * The first touch of syncEngine also builds weTrakrApi and authManager through their lazy
     * delegates.
     */
    private val syncEngine: WeTrakrSyncEngine by lazy {
        WeTrakrSyncEngine(context, weTrakrApi, authManager, clientId)
    }

    override val fragment: String get() = fragmentId
    override val label: String
        get() = "WeTrakrProgressSync(interval=${DEFAULT_INTERVAL_MINUTES}m, fragment=$fragmentId)"

    /**
     * Runs on the IO dispatcher. A null snapshot ends the run before any stamp is read or written,
     * so nothing is marked as synced.
     */
    override suspend fun execute() = withContext(AppDispatchers.IO) {
        val activities = syncEngine.fetchLastActivities() ?: return@withContext
        ingestWatchedChanges(activities)
        pullLinkedListsIfChanged(activities)
    }

    /**
     * Only trackingWatchedAt is compared here; playback and removal times play no part. The stored
     * stamp doubles as the "since" cursor. For example, with "T1" stored and "T2" remote, changes
     * since "T1" are fetched and applied, then "T2" is stored. On the first run the cursor is
     * null, and that null is passed as since.
     */
    private suspend fun ingestWatchedChanges(activities: WeTrakrLastActivities) {
        val moviesStamp = activities.movies?.trackingWatchedAt
        val showsStamp = activities.episodes?.trackingWatchedAt
        val prefs = context.profilePrefs(PREFS)
        var changed = false
        val moviesSince = prefs.getString(KEY_MOVIES_STAMP, null)
        if (moviesStamp != null && moviesStamp != moviesSince) {
            val entries = syncEngine.fetchChanges(5, "movies", moviesSince)
            // A null result leaves the stamp as it was, so the same range is requested again next
            // run. An empty list still advances the stamp.
            if (entries != null) {
                applyWatchedMovies(entries)
                prefs.edit().putString(KEY_MOVIES_STAMP, moviesStamp).apply()
                changed = true
            }
        }
        val showsSince = prefs.getString(KEY_EPISODES_STAMP, null)
        if (showsStamp != null && showsStamp != showsSince) {
            val entries = syncEngine.fetchChanges(5, "episodes", showsSince)
            if (entries != null) {
                applyWatchedEpisodes(entries)
                prefs.edit().putString(KEY_EPISODES_STAMP, showsStamp).apply()
                changed = true
            }
        }

        // One Watch Next rebuild is scheduled if either branch applied changes. Any exception it
        // throws is swallowed, so the stamps already saved stay in place.
        if (changed) {
            try {
                AndroidChannelRepository.getInstance(context).scheduleWatchNextRebuild(false)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * For each entry, first makes sure a placeholder row exists, then marks the movie WATCHED at
     * 100 and drops it from Watch Next. The placeholder takes its progressUpdatedAt from
     * entry.watchedAt, so the freshness check below lets a newly created row through.
     */
    private suspend fun applyWatchedMovies(entries: List<WeTrakrSyncEngine.WatchedEntry>) {
            val db = MovieDatabase.getDatabase(context)
            val movieDao = db.movieDao()
            val watchNextRepo = WatchNextRepository.obtain(context)

            for (entry in entries) {
                // Each entry has its own try, so one failing entry does not stop the rest of the
                // batch.
                try {
                    val movieId = entry.id.toString()
                    if (movieDao.getMovie(movieId) == null) {
                        movieDao.upsertMovies(arrayListOf(createMovieEntity(movieId, "WATCHED", 100.0, true, entry.watchedAt)))
                    }
                    // Local progress that is newer than the remote change wins
                    val localUpdatedAt = movieDao.getProgressUpdatedAt(movieId)
                    // The comparison is strict. For example, a local 2000 against a remote 1500
                    // skips the entry, while equal times still apply the remote change.
                    if (localUpdatedAt != null && localUpdatedAt > entry.watchedAt) continue
                    movieDao.updateProgress(movieId, 100.0, "WATCHED", entry.watchedAt)
                    watchNextRepo.remove(movieId)
                } catch (_: Exception) {
                }
            }
    }

    /**
     * Entries without a season or an episode number are skipped. Episodes already stored as
     * WATCHED are left untouched.
     */
    private suspend fun applyWatchedEpisodes(entries: List<WeTrakrSyncEngine.WatchedEntry>) {
            val db = MovieDatabase.getDatabase(context)
            val movieDao = db.movieDao()
            val episodeDao = db.episodeDao()
            val watchNextRepo = WatchNextRepository.obtain(context)

            for (entry in entries) {
                try {
                    val season = entry.season ?: continue
                    val episode = entry.episode ?: continue
                    val showId = entry.id.toString()
                    val existing = episodeDao.findEpisode(season, episode, showId)
                    if (existing?.watchStatus != "WATCHED") {
                        val title = existing?.title.orEmpty()
                        // Keeps the existing title, show title and play count where a row exists.
                        // Plays is at least 1, so 0 becomes 1 and 3 stays 3.
                        val playCount = existing?.plays ?: 0
                        episodeDao.insertEpisode(EpisodeEntity(
                            id = 0L,
                            showTmdbId = showId,
                            showTitle = existing?.showTitle.orEmpty(),
                            season = season,
                            episode = episode,
                            title = title,
                            progress = 100.0,
                            watchStatus = "WATCHED",
                            plays = maxOf(1, playCount),
                            lastWatchedAt = entry.watchedAt,
                            progressUpdatedAt = entry.watchedAt,
                            lastUpdatedAt = System.currentTimeMillis(),
                            cachedAt = System.currentTimeMillis(),
                            source = "wetrakr"
                        ))
                    }
                    // Advance the show's resume point only when it sits on this episode
                    val showKey = "tv_$showId"
                    // The "tv_" prefix matches the ids createMovieEntity builds for shows. For
                    // example, a show resting on S2E5 is not moved by an entry for S2E4.
                    val show = movieDao.getMovie(showKey)
                    if (show != null && show.seasonNumber == season && show.episodeNumber == episode) {
                        movieDao.updateResumePoint(showKey, season, episode, 100.0, "WATCHED", entry.watchedAt)
                        watchNextRepo.remove(showKey)
                    }
                } catch (_: Exception) {
                }
            }
    }

    /**
     * Builds a placeholder row with empty text, zero ratings and sourceList "wetrakr". For shows,
     * isMovie false prefixes the id with "tv_". tmdbId becomes null when the string is not a valid
     * Int, and timestamp is the current time.
     */
    private fun createMovieEntity(tmdbId: String, status: String, progress: Double, isMovie: Boolean, updatedAt: Long) =
        MovieEntity(
            movieId = if (isMovie) tmdbId else "tv_$tmdbId",
            tmdbId = tmdbId.toIntOrNull(),
            traktId = null,
            imdbId = null,
            title = "",
            originalTitle = null,
            overview = "",
            releaseDate = null,
            posterPath = null,
            backdropPath = null,
            landscapePoster = null,
            logoPath = null,
            rating = 0.0,
            voteCount = 0,
            popularity = 0.0,
            genreIds = null,
            mediaType = if (isMovie) "movie" else "tv",
            originalLanguage = null,
            additionalRatings = null,
            sourceList = "wetrakr",
            seasonNumber = null,
            episodeNumber = null,
            progress = progress,
            watchStatus = status,
            progressUpdatedAt = updatedAt,
            timestamp = System.currentTimeMillis()
        )

    private suspend fun pullLinkedListsIfChanged(activities: WeTrakrLastActivities) {
        val prefs = context.profilePrefs(PREFS)
        // When both list times are null the stamp is "|", which never equals a missing stored
        // value. So the first run always pulls.
        val listsStamp = listOf(activities.lists?.updatedAt, activities.lists?.removedAt).joinToString("|") { it.orEmpty() }
        if (listsStamp == prefs.getString(KEY_LISTS_STAMP, null)) return
        val repository = HegemonListRepository(context)
        // The stamp is stored only when the pull reports success. Otherwise the next run compares
        // against the old stamp and tries again.
        if (repository.pullLinkedListsFromWeTrakr()) {
            prefs.edit().putString(KEY_LISTS_STAMP, listsStamp).apply()
        }
    }

    /**
     * Returns the count that reconcile gives for owner WETRAKR, scope ALL, and the ids collected
     * in the loop. Items skipped by a continue or an exception never enter that set.
     */
    suspend fun persistProgress(items: List<ProgressItem>): Int {
        val db = MovieDatabase.getDatabase(context)
        val movieDao = db.movieDao()
        val watchNextRepo = WatchNextRepository.obtain(context)
        val owner = ProgressOwner.WETRAKR
        val collectionRemoteIds = mutableSetOf<String>()
        for (item in items) {
            try {
                // Progress is clamped before the status is chosen. For example, 130 becomes 100
                // and so WATCHED, 42.5 gives IN_PROGRESS, and -3 becomes 0 and so NOT_STARTED.
                val progress = item.progress.coerceIn(0.0, 100.0)
                val status = when {
                    progress >= 100.0 -> "WATCHED"
                    progress > 0.0 -> "IN_PROGRESS"
                    else -> "NOT_STARTED"
                }
                when (item.mediaType) {
                    MediaType.MOVIE -> {
                        val movieId = item.tmdbId.toString()
                        if (movieDao.getMovie(movieId) == null) {
                            movieDao.upsertMovies(arrayListOf(createMovieEntity(movieId, status, progress, true, item.updatedAt)))
                        }
                        // Local progress that is newer than the remote one wins
                        val localUpdatedAt = movieDao.getProgressUpdatedAt(movieId)
                        if (localUpdatedAt != null && localUpdatedAt > item.updatedAt) continue
                        movieDao.updateProgress(movieId, progress, status, item.updatedAt)
                        // A finished or unstarted movie is removed from Watch Next. Only
                        // in-progress movies are upserted there and collected for reconcile.
                        if (status == "WATCHED" || status == "NOT_STARTED") {
                            watchNextRepo.remove(movieId)
                        } else {
                            collectionRemoteIds.add(movieId)
                            watchNextRepo.upsertProgress(movieId, progress, owner, item.updatedAt)
                        }
                    }
                    // TV shows and anime share one path keyed by "tv_<tmdbId>". Items without a
                    // season or episode number are skipped.
                    MediaType.TV_SHOW, MediaType.ANIME -> {
                        val season = item.seasonNumber ?: continue
                        val episodeId = item.episodeNumber ?: continue
                        val id = "tv_${item.tmdbId}"
                        if (movieDao.getMovie(id) == null) {
                            movieDao.upsertMovies(arrayListOf(createMovieEntity(item.tmdbId.toString(), status, progress, false, item.updatedAt)))
                        }
                        // Unlike the movie branch, there is no check for newer local progress
                        // here: the remote resume point always overwrites. Only WATCHED leaves
                        // Watch Next, so a NOT_STARTED episode is still upserted and collected.
                        movieDao.updateResumePoint(id, season, episodeId, progress, status, item.updatedAt)
                        if (status == "WATCHED") {
                            watchNextRepo.remove(id)
                        } else {
                            collectionRemoteIds.add(id)
                            watchNextRepo.upsert(id, season, episodeId, progress, owner, item.updatedAt)
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }

        // Reconcile runs once, after the whole batch, with every id that was upserted during it.
        return watchNextRepo.reconcile(owner, collectionRemoteIds, WatchNextRepository.ReconcileScope.ALL)
    }
}
