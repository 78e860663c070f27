/*
 * Holds a reusable fake Trakt host and two tests built on it. TraktCalendarHost serves a watchlist
 * of one followed show and whatever "my shows" calendar the test puts in calendar. It stores a
 * token, expiry and the calendar-sync switch, and builds a TraktSyncManager on the caller's
 * coroutine scope. Each test sets calendar before calling signedIn, because the server reads that
 * field on every request. The first test checks what the sync stores and that a second sync is
 * skipped. The second test checks that a changed calendar leads to a stored notification for
 * today.
 */
package com.talvinex.hegemonlauncher.calendar

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.database.AppDatabase
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.TraktCalendarRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktSyncManager
import fi.iki.elonen.NanoHTTPD
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 12: a fake Trakt (watchlist of one followed show, "my shows" calendar as each test sets it) and a signed-in user. */
abstract class TraktCalendarHost {
    /**
     * The same JSON is used in the watchlist, the calendar entries and the /shows/ answers, so
     * tmdb id 100 refers to one show everywhere.
     */
    protected val followed = """{"title":"Followed","year":2020,"ids":{"trakt":1,"tmdb":100},"status":"returning series"}"""
    protected val asked = CopyOnWriteArrayList<String>()
    /**
     * Read by the server thread on each calendar request, so it must be set before syncing.
     */
    protected var calendar = "[]"
    /**
     * A getter, so each access returns the application of the test that is currently running.
     */
    protected val app get() = RuntimeEnvironment.getApplication()

    private val trakt = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            asked += session.uri
            // Unknown paths get 404 before any authorization check. Every known path except
            // /shows/ then needs "Bearer tok" exactly, or the answer is 401.
            val body = when {
                session.uri == "/sync/last_activities" -> """{"all":"2026-01-01T00:00:00.000Z","watchlist":{"updated_at":"2026-01-01T00:00:00.000Z"}}"""
                session.uri == "/users/me/watchlist/shows" -> """[{"type":"show","show":$followed}]"""
                session.uri == "/users/me/watched/shows" -> "[]"
                session.uri.startsWith("/calendars/my/shows/") -> calendar
                session.uri.startsWith("/calendars/my/movies/") -> "[]"
                session.uri.startsWith("/shows/") -> followed
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            }.takeIf { session.headers["authorization"] == "Bearer tok" || session.uri.startsWith("/shows/") }
                ?: return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "application/json", "{}")
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    @After
    fun stop() = trakt.stop()

    /** Signed in to Trakt with Settings > calendar sync on; the manager as TraktViewModel.syncCalendar builds it. */
    protected fun CoroutineScope.signedIn(): TraktSyncManager {
        // The server starts here, so a test that never calls signedIn opens no port.
        trakt.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        ProfileScope.init(app)
        val traktService = FakeHosts.aimTrakt(TraktService(app), trakt.listeningPort)
        traktService.secureStorage.saveToken("trakt", "access_token", "tok")
        traktService.secureStorage.saveToken("trakt", "expires_at", (System.currentTimeMillis() + 30L * 86_400_000L).toString())
        // This switch is stored with the Trakt token.
        traktService.secureStorage.saveToken("trakt", "calendar_sync_enabled", "true")
        // The calendar repository singleton holds its own TraktService, which must also be pointed
        // at the fake port, or its calls would not reach this server.
        FakeHosts.aimTrakt(TraktCalendarRepository.getInstance(app).traktService, trakt.listeningPort)
        // The receiver scope, here runBlocking's, becomes the manager's scope.
        return TraktSyncManager(app, traktService, MovieRepository(app), this)
    }
}

/** The calendar sync imports the watchlist as followed shows and stores the upcoming episodes of followed shows only. */
@RunWith(RobolectricTestRunner::class)
class TraktCalendarSyncTest : TraktCalendarHost() {
    @Test
    fun upcomingEpisodesOfFollowedShowsAreStored() = runBlocking {
        // The time is two days ahead in UTC with a literal Z suffix, so the episode is upcoming
        // but not today.
        val airs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() + 2 * 86_400_000L))
        // This show is not in the watchlist, so its episode must be left out.
        val other = """{"title":"Other","year":2021,"ids":{"trakt":2,"tmdb":200},"status":"returning series"}"""
        calendar = """[
            {"first_aired":"$airs","episode":{"season":2,"number":3,"title":"Next"},"show":$followed},
            {"first_aired":"$airs","episode":{"season":1,"number":1,"title":"Pilot"},"show":$other}]"""
        val manager = signedIn()
        // A true result means the sync ran and found changes.
        assertTrue(manager.syncCalendar(forceRefresh = false))

        val repo = TraktCalendarRepository.getInstance(app)
        // isFollowed takes the TMDB id as a string. Show 100 came from the watchlist, and show 200
        // only from the calendar.
        assertTrue(repo.isFollowed("100"))
        assertFalse(repo.isFollowed("200"))
        val upcoming = repo.getUpcomingEpisodes()
        // Only the followed show's S2E3 is stored. The pilot of show 200 is dropped.
        assertEquals(listOf("100 S2E3 Next"), upcoming.map { "${it.showTmdbId} S${it.season}E${it.episode} ${it.episodeTitle}" })

        // Trakt's activity markers did not move: CalendarChangeGate skips the next sync.
        assertFalse(manager.syncCalendar(forceRefresh = false))
    }
}

/** A sync that finds the calendar changed queues the calendar job, which stores "today's episodes" for an episode airing today. */
@RunWith(RobolectricTestRunner::class)
class CalendarSyncNotifiesTest : TraktCalendarHost() {
    @Test
    fun changedCalendarQueuesNotificationJob() = runBlocking {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // 23:59 UTC on today's local date, so the episode falls on today for the notification job.
        calendar = """[{"first_aired":"${today}T23:59:00.000Z","episode":{"season":2,"number":3,"title":"Next"},"show":$followed}]"""
        assertTrue(signedIn().syncCalendar(forceRefresh = false))

        val dao = AppDatabase.getDatabase(app).notificationDao()
        // The queued job runs asynchronously, so the row is awaited.
        FakeHosts.waitFor("calendar notification") { runBlocking { dao.getAll() }.isNotEmpty() }
        val stored = dao.getAll().single()
        assertEquals(app.getString(R.string.calendar_today_episodes_title), stored.title)
        assertEquals(app.resources.getQuantityString(R.plurals.calendar_today_episodes_message, 1, 1), stored.content)
        // The movie calendar was requested for today and 7 days, which shows the queued job used
        // those bounds.
        assertTrue(asked.toString(), asked.any { it.startsWith("/calendars/my/movies/$today/7") })
    }
}
