/*
 * Loads one Trakt release calendar as a background job on the IO dispatcher, picking which
 * content-manager fetches to run from the CalendarType given at construction. Results are wrapped
 * in a TraktCalendarData snapshot, which may trigger a calendar notification and is then stored in
 * computedData and returned. Every fetch is preceded by a cancellation and pause check, so
 * combined types make two sequential fetches with a check between them. A failed fetch is logged
 * and rethrown, while a failed notification is only logged and the job still succeeds.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.getMyMoviesCalendar
import com.talvinex.hegemonlauncher.service.traktservice.getMyShowsCalendar
import com.talvinex.hegemonlauncher.service.traktservice.getAllMoviesCalendar
import com.talvinex.hegemonlauncher.service.traktservice.getAllShowsCalendar
import com.talvinex.hegemonlauncher.service.traktservice.TraktContentManagerGetShowPremieres.getShowPremieres
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

/**
 * startDate and days are passed unchanged to every fetch, so a null startDate is left for the
 * content manager to resolve; notifications can only be posted when a context is supplied.
 */
class TraktCalendarJob(
    private val fragmentId: String,
    private val traktService: TraktService,
    private val calendarType: CalendarType,
    private val startDate: String?,
    private val days: Int,
    private val enableNotifications: Boolean,
    private val context: android.content.Context?
) : Job() {

    /**
     * The two combined values fill both lists of TraktCalendarData, while every other value fills
     * exactly one list and leaves the other empty.
     */
    enum class CalendarType {
        MY_SHOWS,
        MY_MOVIES,
        SHOW_PREMIERES,
        ALL_SHOWS,
        ALL_MOVIES,
        COMBINED_PERSONAL,     // Shows + Movies for user
        COMBINED_PUBLIC        // All releases
    }

    /**
     * timestamp defaults to the moment the snapshot is built, which comes after the fetches have
     * finished. The private startDate and days still take part in the generated equals and
     * toString.
     */
    data class TraktCalendarData(
        val showItems: List<com.talvinex.hegemonlauncher.service.traktservice.TraktCalendarShowItem>,
        val movieItems: List<com.talvinex.hegemonlauncher.service.traktservice.TraktCalendarMovieItem>,
        val type: CalendarType,
        private val startDate: String?,
        private val days: Int,
        private val timestamp: Long = System.currentTimeMillis()
    ) {
        /**
         * Returns true only when both lists are empty, and execute uses it to skip notifications
         * for a calendar with nothing in it.
         */
        fun isEmpty(): Boolean = showItems.isEmpty() && movieItems.isEmpty()
        fun getTotalCount(): Int = showItems.size + movieItems.size
        val lastUpdated: Long get() = timestamp
        /**
         * These getters map the list again on every read. A show item with a null show produces an
         * entry with a null title and a null tmdbId. Show entries take their date from firstAired,
         * whereas movie entries use released.
         */
        val shows: List<TraktCalendarEntry> get() = showItems.map { TraktCalendarEntry(it.show?.title, it.firstAired, it.show?.ids?.tmdb) }
        val movies: List<TraktCalendarEntry> get() = movieItems.map { TraktCalendarEntry(it.movie?.title, it.released, it.movie?.ids?.tmdb) }
    }

    /** One release (show episode or movie) as TraktCalendarManager lists them. */
    data class TraktCalendarEntry(val title: String?, val date: String?, val tmdbId: Int?)

    data class CalendarDay(
        private var date: String,
        private var showItems: List<com.talvinex.hegemonlauncher.service.traktservice.TraktCalendarShowItem>,
        private var movieItems: List<com.talvinex.hegemonlauncher.service.traktservice.TraktCalendarMovieItem>
    )

    private val onSuccess: (TraktCalendarData) -> Unit = {}
    private val onError: (String) -> Unit = {}

    /** The loaded calendar once the job has completed (read by TraktCalendarManager). */
    var computedData: TraktCalendarData? = null

    override val type = JobType.TRAKT_CALENDAR

    override val priority = JobPriority.MEDIUM
    /**
     * Runs the whole body on AppDispatchers.IO and returns the same snapshot it stores in
     * computedData.
     */
    override suspend fun execute(): TraktCalendarData {
        return withContext(AppDispatchers.IO) {
            try {
                AppLogger.d(TAG, "Processing Trakt calendar: $calendarType for $days days")
                throwIfCancelled()
                checkPause()

                val calendarData = when (calendarType) {
                    CalendarType.MY_SHOWS -> {
                        throwIfCancelled()
                        checkPause()
                        val showItems = traktService.contentManager.getMyShowsCalendar(startDate, days)
                        TraktCalendarData(showItems, emptyList(), calendarType, startDate, days)
                    }
                    CalendarType.MY_MOVIES -> {
                        throwIfCancelled()
                        checkPause()
                        val movieItems = traktService.contentManager.getMyMoviesCalendar(startDate, days)
                        TraktCalendarData(emptyList(), movieItems, calendarType, startDate, days)
                    }
                    CalendarType.SHOW_PREMIERES -> {
                        throwIfCancelled()
                        checkPause()
                        // Premieres are the only fetch whose results can contain null elements, so
                        // filterNotNull drops them; for example, a result of three items with one
                        // null keeps two.
                        val showItems = traktService.contentManager.getShowPremieres(startDate, days).filterNotNull()
                        TraktCalendarData(showItems, emptyList(), calendarType, startDate, days)
                    }
                    CalendarType.ALL_SHOWS -> {
                        throwIfCancelled()
                        checkPause()
                        val showItems = traktService.contentManager.getAllShowsCalendar(startDate, days)
                        TraktCalendarData(showItems, emptyList(), calendarType, startDate, days)
                    }
                    CalendarType.ALL_MOVIES -> {
                        throwIfCancelled()
                        checkPause()
                        val movieItems = traktService.contentManager.getAllMoviesCalendar(startDate, days)
                        TraktCalendarData(emptyList(), movieItems, calendarType, startDate, days)
                    }
                    // The movie fetch starts only after the show fetch returns. If the job is
                    // cancelled in between, the show results already loaded are thrown away rather
                    // than returned.
                    CalendarType.COMBINED_PERSONAL -> {
                        val myShows = traktService.contentManager.getMyShowsCalendar(startDate, days)
                        throwIfCancelled()
                        checkPause()
                        val myMovies = traktService.contentManager.getMyMoviesCalendar(startDate, days)
                        TraktCalendarData(myShows, myMovies, calendarType, startDate, days)
                    }
                    CalendarType.COMBINED_PUBLIC -> {
                        val allShows = traktService.contentManager.getAllShowsCalendar(startDate, days)
                        throwIfCancelled()
                        checkPause()
                        val allMovies = traktService.contentManager.getAllMoviesCalendar(startDate, days)
                        TraktCalendarData(allShows, allMovies, calendarType, startDate, days)
                    }
                }

                // Trigger notifications for new releases if enabled
                if (enableNotifications && context != null && !calendarData.isEmpty()) {
                    AppLogger.d(TAG, "Posting Trakt calendar notifications")
                    try {
                        val notificationService = com.talvinex.hegemonlauncher.calendar.TraktCalendarNotificationService(context)
                        notificationService.postCalendarNotification(calendarData)
                    } catch (e: Exception) {
                        AppLogger.d(TAG, "Failed to post calendar notifications: ${e.message}")
                    }
                }

                AppLogger.d(TAG, "Trakt calendar job completed: ${calendarData.getTotalCount()} items loaded")

                onSuccess(calendarData)
                // This is set only after the notification step, so computedData stays null for any
                // run that throws.
                computedData = calendarData

                calendarData

            } catch (e: Exception) {
                AppLogger.e(TAG, "TraktCalendarJob failed: ${e.message}")
                onError(e.message ?: "Unknown calendar error")
                throw e
            }
        }
    }

    /**
     * This is rebuilt on each read from the fixed calendar type and day count, giving for example
     * "Loading Trakt calendar: MY_SHOWS for 7 days".
     */
    override val label: String get() {
        return "Loading Trakt calendar: $calendarType for $days days"
    }

    override val fragment: String get() = fragmentId

    private val TAG = "TraktCalendarJob"
}
