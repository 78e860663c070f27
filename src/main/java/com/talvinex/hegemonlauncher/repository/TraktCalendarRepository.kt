/*
 * Keeps a local store of followed shows and their upcoming episodes in step with Trakt, and
 * derives badge colors from it. syncCalendar is the main path: under a mutex it checks the enabled
 * flag and the cache age, fetches the calendar, updates show statuses through applyShowStatus, and
 * replaces stale episode rows before recording success or error in the sync state. Follow and
 * unfollow calls change the local table first and then mirror the change to the Trakt watchlist,
 * logging any remote failure. Badge colors come either from one-off DAO queries or from a combined
 * flow over the followed-show and episode tables.
 */
package com.talvinex.hegemonlauncher.repository

import android.content.Context
import com.talvinex.hegemonlauncher.database.FollowedShowEntity
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.TraktCalendarEpisodeEntity
import com.talvinex.hegemonlauncher.database.TraktCalendarSyncStateEntity
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.TraktCalendarShowItem
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SecureStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Public constructor, but getInstance hands out one shared instance; a second instance would share
 * the database but not syncMutex or isSyncing.
 */
class TraktCalendarRepository(private val context: Context) {

    private val appContext = context.applicationContext
    private val database = MovieDatabase.getDatabase(appContext)
    internal val calendarDao = database.traktCalendarDao()
    internal val traktService = TraktService(appContext)

    private val _isSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> = _isSyncing
    /**
     * Serializes whole syncCalendar runs so two callers never fetch and write episodes at the same
     * time.
     */
    private val syncMutex = Mutex()

    /** Ids of the followed shows, as a set that updates with the table. */
    val followedShowIds: Flow<Set<String>> get() = calendarDao.getFollowedShowIdsFlow().followedShowIdSets()

    /** Whether the show is followed, updating with the table. */
    fun observeShow(showId: String): Flow<Boolean> = calendarDao.isShowFollowedFlow(normalizeShowId(showId))

    data class ShowBadge(val isFollowing: Boolean, val isWatching: Boolean, val color: BadgeColor)
    enum class BadgeColor { GREEN, YELLOW, RED, BLACK }

    companion object {
        private const val TAG = "TraktCalendarRepo"
        private const val CALENDAR_DAYS = 30
        private const val CACHE_DURATION_MS = 60 * 60 * 1000L // 1 hour

        @Volatile
        private var instance: TraktCalendarRepository? = null

        fun getInstance(context: Context): TraktCalendarRepository {
            // Double-checked locking: the @Volatile read avoids the lock once set, and the second
            // check inside synchronized stops two threads creating separate instances.
            return instance ?: synchronized(this) {
                instance ?: TraktCalendarRepository(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Fetches the Trakt calendar, refreshes show statuses and stores the upcoming
     * episodes of followed shows. Skipped when disabled, or when the cache is
     * still fresh unless [forceRefresh] is set.
     */
    suspend fun syncCalendar(service: TraktService, forceRefresh: Boolean) {
        // The early returns below leave the lock without touching _isSyncing, so isSyncing turns
        // true only once a fetch will really happen.
        syncMutex.withLock {
            val startTime = System.currentTimeMillis()
            if (SecureStorage.getInstance(context).getToken("trakt", "calendar_sync_enabled") != "true") {
                AppLogger.d(TAG, "Calendar sync disabled")
                return@withLock
            }

            val syncState = calendarDao.getSyncState()
            // A missing state counts as stale, so the first ever run always proceeds, as does
            // forceRefresh.
            if (!forceRefresh && syncState != null && !needsSync(syncState)) {
                AppLogger.d(TAG, "Calendar cache still fresh")
                return@withLock
            }

            val followedShows = calendarDao.getAllFollowedShows()
            if (followedShows.isEmpty()) {
                AppLogger.d(TAG, "No followed shows, skipping calendar sync")
                return@withLock
            }

            _isSyncing.value = true
            AppLogger.d(TAG, "Syncing Calendar for ${followedShows.size} shows...")
            try {
                // Stores a default sync state on the first run, so a state exists for the success
                // or error mark at the end.
                if (syncState == null) {
                    calendarDao.updateSyncState(TraktCalendarSyncStateEntity())
                }

                // Formatted in the device's default time zone, so the window starts on the local
                // calendar day, spanning CALENDAR_DAYS days.
                val startDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
                val calendarItems: List<TraktCalendarShowItem> =
                    service.traktApi.getMyShowCalendar("Bearer ${service.authManager.getAccessToken()}", startDate, CALENDAR_DAYS).body().orEmpty()
                AppLogger.d(TAG, "Fetched ${calendarItems.size} calendar items")

                var updatedStatuses = 0
                // Items lacking a show or a TMDB id are skipped; the rest may update the status of
                // already stored shows but never add a show, since createIfMissing is false.
                for (item in calendarItems) {
                    val show = item.show ?: continue
                    val showId = show.ids?.tmdb?.toString() ?: continue
                    if (applyShowStatus(showId, show.ids?.trakt?.toString(), show.title, show.status, false)) {
                        updatedStatuses++
                    }
                }
                // Also queries Trakt once per followed show, so shows absent from this calendar
                // window get fresh statuses too.
                refreshShowStatuses()
                AppLogger.d(TAG, "Updated $updatedStatuses show statuses")

                // Read after the status updates so the filter below uses the current followed set.
                val followedIds = calendarDao.getFollowedShowIds().toSet()
                // Drop episodes that aired more than a day ago
                calendarDao.deleteEpisodesBefore(System.currentTimeMillis() - 86_400_000L)

                val episodes = ArrayList<TraktCalendarEpisodeEntity>()
                for (item in calendarItems) {
                    val show = item.show ?: continue
                    val episode = item.episode ?: continue
                    val firstAired = item.firstAired ?: continue
                    val showId = show.ids?.tmdb?.toString() ?: continue
                    // Calendar entries for shows not followed locally are dropped and never
                    // stored.
                    if (!followedIds.contains(showId)) continue
                    episodes.add(
                        TraktCalendarEpisodeEntity(
                            showId,
                            show.ids?.trakt?.toString(),
                            show.title,
                            episode.season,
                            episode.number,
                            episode.title,
                            firstAired,
                            parseUtcTimestamp(firstAired),
                            episode.ids?.trakt?.toString(),
                            episode.ids?.tmdb?.toString(),
                            episode.ids?.imdb,
                            episode.season == 1 && episode.number == 1,
                            false
                        )
                    )
                }
                calendarDao.insertEpisodes(episodes)

                val durationMs = System.currentTimeMillis() - startTime
                calendarDao.markSyncSuccess(
                    startDate,
                    episodes.size,
                    followedIds.size,
                    durationMs,
                    System.currentTimeMillis()
                )
                AppLogger.d(TAG, "Synced ${episodes.size} episodes for ${followedIds.size} shows")
            } catch (e: Exception) {
                AppLogger.e(TAG, "Calendar sync failed: ${e.message}", e)
                calendarDao.markSyncError(e.message ?: "Unknown error", System.currentTimeMillis())
            } finally {
                // Runs on success and failure alike, so isSyncing never stays stuck at true after
                // a run.
                _isSyncing.value = false
            }
        }
    }

    suspend fun toggleFollow(showId: String, traktId: String?, title: String?) {
        val normalizedId = normalizeShowId(showId)
        // The local table alone decides the direction; Trakt's watchlist is not consulted.
        if (calendarDao.isShowFollowed(normalizedId)) {
            unfollowShow(normalizedId)
        } else {
            followShow(normalizedId, traktId, title)
        }
    }

    suspend fun unfollowShow(showId: String) {
        val normalizedId = normalizeShowId(showId)
        // The local change is written first and kept even when the Trakt call fails or throws;
        // only a log line records the mismatch.
        calendarDao.unfollowShow(normalizedId, System.currentTimeMillis())
        AppLogger.d(TAG, "Unfollowed $normalizedId locally")
        try {
            val success = traktService.syncManager.removeShowFromWatchlist(normalizedId).isSuccess
            if (success) {
                AppLogger.d(TAG, "Unfollowed $normalizedId on Trakt")
            } else {
                AppLogger.d(TAG, "Trakt unfollow failed for $normalizedId")
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Trakt unfollow error: ${e.message}", e)
        }
    }

    /**
     * Stores the Trakt status of a show. Returns true when the stored show already
     * matches or was updated (or created when [createIfMissing] is set).
     */
    suspend fun applyShowStatus(
        showId: String,
        traktId: String?,
        title: String?,
        status: String?,
        createIfMissing: Boolean
    ): Boolean {
        // Null or blank statuses return false and never touch the table.
        if (status == null || status.isBlank()) return false
        val isEnded = isEndedStatus(status)
        val existing: FollowedShowEntity? = calendarDao.getFollowedShowById(showId)
        // Already up to date: returns true without a write, so callers count it as applied. For
        // example, a stored "ended" show with isWatching false matches status "ended".
        if (existing != null && existing.showStatus == status && existing.isWatching == !isEnded) {
            return true
        }
        // Returns the number of rows changed; 0 means the show is not stored yet.
        val updated = calendarDao.updateShowStatus(showId, status, !isEnded, isEnded, System.currentTimeMillis())
        if (updated > 0) return true
        if (!createIfMissing) return false
        // Ended or cancelled shows are created through followEndedShow so they enter the table
        // already marked as ended.
        if (isEnded) {
            calendarDao.followEndedShow(showId, traktId, title, status)
        } else {
            calendarDao.followShow(showId, traktId, title, status)
        }
        return true
    }

    suspend fun clearCalendarData() {
        calendarDao.clearAll()
        AppLogger.d(TAG, "Calendar data cleared")
    }

    suspend fun followShow(showId: String, traktId: String?, title: String?) {
        val normalizedId = normalizeShowId(showId)
        // Calls the three-argument followShow with no status, so a newly followed show has no
        // status until a sync or import applies one.
        calendarDao.followShow(normalizedId, traktId, title)
        AppLogger.d(TAG, "Followed $normalizedId locally")
        try {
            val success = traktService.syncManager.addShowToWatchlist(normalizedId).isSuccess
            if (success) {
                AppLogger.d(TAG, "Followed $normalizedId on Trakt")
            } else {
                AppLogger.d(TAG, "Trakt follow failed for $normalizedId")
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Trakt follow error: ${e.message}", e)
        }
    }

    suspend fun getUpcomingEpisodes() = calendarDao.getUpcomingEpisodes(System.currentTimeMillis())

    fun getUpcomingEpisodesFlow() = calendarDao.getUpcomingEpisodesFlow(System.currentTimeMillis())

    suspend fun getBadgeColor(showId: String): BadgeColor {
        // Ended shows are black whatever their episodes say.
        if (calendarDao.isShowEnded(normalizeShowId(showId))) {
            return BadgeColor.BLACK
        }
        val days = getDaysUntilNextEpisode(showId)
        // Example: no next episode gives -1 and GREEN; 0 or 1 day gives RED; 5 days YELLOW; 12
        // days GREEN.
        return when {
            days < 0 -> BadgeColor.GREEN
            days <= 1 -> BadgeColor.RED
            days <= 7 -> BadgeColor.YELLOW
            else -> BadgeColor.GREEN
        }
    }

    /** Days until the next stored episode of the show, or -1 if none is known. */
    suspend fun getDaysUntilNextEpisode(showId: String): Int {
        // getNextEpisode normalizes the id, so a "tv_" prefixed id works here too.
        val nextEpisode = getNextEpisode(showId) ?: return -1
        return nextEpisode.daysUntilAir()
    }

    suspend fun getFollowedShowIds(): Set<String> = calendarDao.getFollowedShowIds().toSet()

    fun getFollowedShowIdsFlow(): Flow<Set<String>> =
        calendarDao.getFollowedShowIdsFlow().map { it.toSet() }

    suspend fun getNextEpisode(showId: String) =
        calendarDao.getNextEpisode(normalizeShowId(showId), System.currentTimeMillis())

    /**
     * Badge colors of all followed shows: green by default, black when ended,
     * red with an episode within two days, yellow with one within a week.
     */
    suspend fun getShowBadgeColors(): Map<String, BadgeColor> {
        val now = System.currentTimeMillis()
        // 172,800,000 ms is two days and 604,800,000 ms is seven days from now.
        val twoDaysAhead = now + 172_800_000L
        val weekAhead = now + 604_800_000L
        // Later loops overwrite earlier ones, so precedence runs green, then black, then red;
        // yellow replaces anything but red.
        val colors = LinkedHashMap<String, BadgeColor>()
        for (showId in calendarDao.getFollowedShowIds()) {
            colors[showId] = BadgeColor.GREEN
        }
        // Keys come from every query, so an ended id also gets an entry here even if the
        // followed-id query did not return it.
        for (showId in calendarDao.getEndedShowIds()) {
            colors[showId] = BadgeColor.BLACK
        }
        for (showId in calendarDao.getShowIdsAiringBetween(now, twoDaysAhead)) {
            colors[showId] = BadgeColor.RED
        }
        for (showId in calendarDao.getShowIdsAiringWithinWeek(now, twoDaysAhead, weekAhead)) {
            // Keeps red for a show that also has a later episode within the week.
            if (colors[showId] != BadgeColor.RED) {
                colors[showId] = BadgeColor.YELLOW
            }
        }
        return colors
    }

    /**
     * Re-emits whenever any of the three DAO flows emits; the time cutoff is read once, when the
     * flow is built.
     */
    fun getShowBadgesFlow(): Flow<Map<String, ShowBadge>> = combine(
        calendarDao.getFollowedShowIdsFlow(),
        calendarDao.getAllFollowedShowsFlow(),
        calendarDao.getUpcomingEpisodesFlow(System.currentTimeMillis())
    ) { followedIds, followedShows, upcomingEpisodes ->
        val showsById = followedShows.associateBy { it.tmdbId }
        // Keeps the soonest episode per show. For example, episodes 3 and 10 days out give 3,
        // which is YELLOW.
        val daysByShow = upcomingEpisodes.groupBy { it.showTmdbId }
            .mapValues { (_, episodes) -> episodes.minOf { it.daysUntilAir() } }
        followedIds.associateWith { showId ->
            val show = showsById[showId]
            val days = daysByShow[showId] ?: -1
            val color = when {
                // Only a stored show with isWatching false is black; a followed id with no stored
                // row is treated as still running.
                show?.isWatching == false -> BadgeColor.BLACK
                days < 0 -> BadgeColor.GREEN
                days <= 1 -> BadgeColor.RED
                days <= 7 -> BadgeColor.YELLOW
                else -> BadgeColor.GREEN
            }
            ShowBadge(isFollowing = true, isWatching = show?.isWatching == true, color = color)
        }
    }

    suspend fun importFollowedShowsFromTrakt(): Int = withContext(AppDispatchers.IO) {
        var imported = 0
        // Watchlist entries without a show or a TMDB id are skipped, and shows already followed
        // locally are neither updated nor counted.
        for (show in traktService.syncManager.getWatchlistShows().mapNotNull { it.show }) {
            val showId = show.ids?.tmdb?.toString() ?: continue
            if (calendarDao.isShowFollowed(showId)) continue
            // Stores the show's Trakt status directly, without the ended check used by
            // applyShowStatus.
            calendarDao.followShow(showId, show.ids?.trakt?.toString(), show.title, show.status)
            imported++
        }
        imported
    }

    suspend fun importWatchedShowsFromTrakt(): Int = withContext(AppDispatchers.IO) {
        var imported = 0
        for (show in traktService.syncManager.getWatchedShows().mapNotNull { it.show }) {
            val showId = show.ids?.tmdb?.toString() ?: continue
            // Watched shows are created when missing, and the count includes shows whose stored
            // status already matched.
            if (applyShowStatus(showId, show.ids?.trakt?.toString(), show.title, show.status, true)) {
                imported++
            }
        }
        imported
    }

    private suspend fun refreshShowStatuses(): Int = withContext(AppDispatchers.IO) {
        var refreshed = 0
        for (showId in calendarDao.getFollowedShowIds()) {
            // Uses the client id rather than a bearer token; a null body skips the show without
            // counting it.
            val show = traktService.traktApi.getShow(TraktService.CLIENT_ID, showId).body() ?: continue
            if (applyShowStatus(showId, show.ids?.trakt?.toString(), show.title, show.status, false)) {
                refreshed++
            }
        }
        refreshed
    }

    /** Marks the stored sync state as outdated so the next sync runs. */
    suspend fun invalidateCache() {
        val syncState = calendarDao.getSyncState() ?: return
        // Setting lastSyncAt to 0 makes the age check in needsSync exceed the hour on the next
        // call. With no stored state it does nothing, since a missing state already counts as
        // stale.
        calendarDao.updateSyncState(syncState.copy(lastSyncAt = 0L))
        AppLogger.d(TAG, "Calendar cache invalidated")
    }

    suspend fun isFollowed(showId: String) = calendarDao.isShowFollowed(normalizeShowId(showId))

    suspend fun isShowWatched(showId: String): Boolean =
        calendarDao.getFollowedShowById(normalizeShowId(showId))?.isWatching == true

    fun isFollowedFlow(tmdbId: String) = calendarDao.isShowFollowedFlow(normalizeShowId(tmdbId))

    /** The cached calendar is stale after [CACHE_DURATION_MS] or after a failed sync. */
    private fun needsSync(state: TraktCalendarSyncStateEntity): Boolean =
        !state.lastSyncSuccess || System.currentTimeMillis() - state.lastSyncAt > CACHE_DURATION_MS

    suspend fun isSyncNeeded(): Boolean {
        // No state yet means no sync has run, so a sync is due.
        val syncState = calendarDao.getSyncState() ?: return true
        return needsSync(syncState)
    }

    suspend fun isShowEnded(showId: String) = calendarDao.isShowEnded(normalizeShowId(showId))

    /**
     * Parses a Trakt UTC timestamp into epoch millis, or 0 if it can't be parsed.
     */
    private fun parseUtcTimestamp(utcDate: String): Long {
        // Tries three patterns in turn: with milliseconds, without them, then a bare date. A parse
        // failure throws and moves on to the next pattern; a null parse result gives 0.
        return try {
            val withMillis = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            withMillis.parse(utcDate)?.time ?: 0L
        } catch (_: Exception) {
            try {
                val noMillis = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                noMillis.parse(utcDate)?.time ?: 0L
            } catch (_: Exception) {
                try {
                    // This last pattern has no zone set, so a bare date is read at midnight in the
                    // device's default time zone, not in UTC.
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(utcDate)?.time ?: 0L
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Failed to parse UTC timestamp $utcDate", e)
                    0L
                }
            }
        }
    }

    internal fun isEndedStatus(status: String?): Boolean {
        // Trims and lowercases first, so " Ended " and "CANCELED" both count as ended; null
        // becomes an empty string and counts as not ended.
        val normalized = status?.trim()?.lowercase(Locale.ROOT).orEmpty()
        return normalized == "ended" || normalized == "canceled" || normalized == "cancelled"
    }

    /** Strips the "tv_" prefix used by local media ids. */
    private fun normalizeShowId(showId: String): String {
        // Only a leading "tv_" is removed; "tv_123" becomes "123", while "123" and ids with "tv_"
        // elsewhere are returned unchanged.
        return if (showId.startsWith("tv_")) showId.removePrefix("tv_") else showId
    }
}
