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
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 12: a calendar sync that finds the Trakt calendar changed queues the calendar job (TraktCalendarManager on the
 * job manager), which loads the user's calendar and stores the "today's episodes" notification for an episode
 * airing today.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarSyncNotifiesTest {
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    private val show = """{"title":"Followed","year":2020,"ids":{"trakt":1,"tmdb":100},"status":"returning series"}"""
    private val asked = CopyOnWriteArrayList<String>()

    private val trakt = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            asked += session.uri
            val body = when {
                session.uri == "/sync/last_activities" -> """{"all":"2026-01-01T00:00:00.000Z","watchlist":{"updated_at":"2026-01-01T00:00:00.000Z"}}"""
                session.uri == "/users/me/watchlist/shows" -> """[{"type":"show","show":$show}]"""
                session.uri == "/users/me/watched/shows" -> "[]"
                session.uri.startsWith("/calendars/my/shows/") ->
                    """[{"first_aired":"${today}T23:59:00.000Z","episode":{"season":2,"number":3,"title":"Next"},"show":$show}]"""
                session.uri.startsWith("/calendars/my/movies/") -> "[]"
                session.uri.startsWith("/shows/") -> show
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    @After
    fun stop() = trakt.stop()

    @Test
    fun changedCalendarQueuesNotificationJob() = runBlocking {
        trakt.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        val traktService = FakeHosts.aimTrakt(TraktService(app), trakt.listeningPort)
        traktService.secureStorage.saveToken("trakt", "access_token", "tok")
        traktService.secureStorage.saveToken("trakt", "expires_at", (System.currentTimeMillis() + 30L * 86_400_000L).toString())
        traktService.secureStorage.saveToken("trakt", "calendar_sync_enabled", "true")
        FakeHosts.aimTrakt(TraktCalendarRepository.getInstance(app).traktService, trakt.listeningPort)

        assertTrue(TraktSyncManager(app, traktService, MovieRepository(app), this).syncCalendar(forceRefresh = false))

        val dao = AppDatabase.getDatabase(app).notificationDao()
        FakeHosts.waitFor("calendar notification") { runBlocking { dao.getAll() }.isNotEmpty() }
        val stored = dao.getAll().single()
        assertEquals(app.getString(R.string.calendar_today_episodes_title), stored.title)
        assertEquals(app.resources.getQuantityString(R.plurals.calendar_today_episodes_message, 1, 1), stored.content)
        assertTrue(asked.toString(), asked.any { it.startsWith("/calendars/my/movies/$today/7") })
    }
}
