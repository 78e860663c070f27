/*
 * Serves a fake Trakt calendar on a loopback port and runs the calendar notification path two
 * ways. The first test goes through the job manager, and the second calls
 * TraktCalendarNotificationService directly. Both tests read the launcher's notification table
 * through AppDatabase and wait for rows to appear, because the storing happens off the test
 * thread. The second test clears the table before and after it runs, because the first test
 * asserts that exactly one row exists.
 */
package com.talvinex.hegemonlauncher.calendar

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.database.AppDatabase
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.jobs.types.TraktCalendarCacheJob
import com.talvinex.hegemonlauncher.jobs.types.TraktCalendarJob
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.TraktCalendarMovieItem
import com.talvinex.hegemonlauncher.service.traktservice.TraktCalendarShowItem
import fi.iki.elonen.NanoHTTPD
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 12 (notifications): a calendar refresh run by the job manager with notifications on loads the user's Trakt
 * calendar and, for an episode airing today, stores the "today's episodes" notification in the launcher's own
 * notification list.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarNotificationsTest {
    /**
     * The date is formatted in the device's local zone. The server answers only paths built from
     * this date and 7 days, which must match the job's startDate and days.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    /**
     * Copy-on-write because the server threads append while the test thread reads.
     */
    private val asked = CopyOnWriteArrayList<String>()

    /**
     * Unlike the other fake servers, this one is started inside the first test only; the second
     * test never makes HTTP calls.
     */
    private val trakt = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            // A missing header is recorded as "null", so the final list also proves that each call
            // carried the token.
            asked += "${session.uri} ${session.headers["authorization"]}"
            val body = when {
                // One episode, S2E3 of the followed show, airs at 23:00 UTC on today's date. The
                // movie calendar is empty.
                session.uri == "/calendars/my/shows/$today/7" -> """[{"first_aired":"${today}T23:00:00.000Z",
                    "episode":{"season":2,"number":3,"title":"Next"},"show":{"title":"Followed","ids":{"trakt":1,"tmdb":100}}}]"""
                session.uri == "/calendars/my/movies/$today/7" -> "[]"
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    @After
    fun stop() = trakt.stop()

    @Test
    fun episodeAiringTodayIsNotified() = runBlocking {
        // Started here rather than at construction, so only this test opens a port.
        trakt.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        val traktService = FakeHosts.aimTrakt(TraktService(app), trakt.listeningPort)
        traktService.secureStorage.saveToken("trakt", "access_token", "tok")
        // The stored token expires 30 days from now, for the service to read alongside the access
        // token.
        traktService.secureStorage.saveToken("trakt", "expires_at", (System.currentTimeMillis() + 30L * 86_400_000L).toString())

        // The job is handed to the manager's singleton and runs on the manager's own schedule.
        // That is why the result is awaited below rather than read at once.
        UnifiedJobManager.getInstance().scheduleJob(TraktCalendarCacheJob(traktService = traktService,
            cacheOperation = TraktCalendarCacheJob.CacheOperation.REFRESH, calendarType = TraktCalendarJob.CalendarType.COMBINED_PERSONAL,
            startDate = today, days = 7, enableNotifications = true, context = app))

        val dao = AppDatabase.getDatabase(app).notificationDao()
        FakeHosts.waitFor("notification") { runBlocking { dao.getAll() }.isNotEmpty() }
        // single() fails on zero or several rows. That is why the other test leaves the table
        // empty.
        val stored = dao.getAll().single()
        assertEquals(app.getString(R.string.calendar_today_episodes_title), stored.title)
        // The quantity string for a count of 1 matches the single episode served for today.
        assertEquals(app.resources.getQuantityString(R.plurals.calendar_today_episodes_message, 1, 1), stored.content)
        // Exactly two calls, shows before movies, both with "Bearer tok". No other endpoint was
        // asked.
        assertEquals(listOf("/calendars/my/shows/$today/7 Bearer tok", "/calendars/my/movies/$today/7 Bearer tok"), asked.toList())
    }

    /** A calendar of movies released on other days only (no show near) gives no "movies out today" notification. */
    @Test
    fun moviesOfOtherDaysAreNotNotified() = runBlocking {
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        val later = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() + 5 * 86_400_000L))
        val dao = AppDatabase.getDatabase(app).notificationDao()
        // Cleared first, so a row left by an earlier test cannot satisfy the wait below.
        dao.deleteAll()
        val service = TraktCalendarNotificationService(app)
        val type = TraktCalendarJob.CalendarType.COMBINED_PERSONAL
        // A movie dated 5 days after today, with no shows, should store nothing.
        service.postCalendarNotification(TraktCalendarJob.TraktCalendarData(emptyList(), listOf(TraktCalendarMovieItem(later)), type, today, 7))
        // Then an episode airing today, whose notification is stored after any the first call made.
        service.postCalendarNotification(TraktCalendarJob.TraktCalendarData(listOf(TraktCalendarShowItem("${today}T12:00:00.000Z")), emptyList(), type, today, 7))
        FakeHosts.waitFor("notification") { runBlocking { dao.getAll() }.isNotEmpty() }
        // Only the episode title is present, so the movie-only call above added no row.
        assertEquals(listOf(app.getString(R.string.calendar_today_episodes_title)), dao.getAll().map { it.title })
        // The database outlives the test; the other test expects it to hold its notification only.
        dao.deleteAll()
    }
}
