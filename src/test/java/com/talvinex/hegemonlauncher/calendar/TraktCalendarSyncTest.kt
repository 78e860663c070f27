package com.talvinex.hegemonlauncher.calendar

import com.talvinex.hegemonlauncher.FakeHosts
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
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 12: the calendar sync imports the Trakt watchlist as followed shows, fetches "my shows" calendar and
 * stores the upcoming episodes of followed shows only; with unchanged Trakt activity the next sync is skipped.
 */
@RunWith(RobolectricTestRunner::class)
class TraktCalendarSyncTest {
    private val airs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() + 2 * 86_400_000L))
    private val followed = """{"title":"Followed","year":2020,"ids":{"trakt":1,"tmdb":100},"status":"returning series"}"""
    private val other = """{"title":"Other","year":2021,"ids":{"trakt":2,"tmdb":200},"status":"returning series"}"""

    private val trakt = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            val body = when {
                session.uri == "/sync/last_activities" -> """{"all":"2026-01-01T00:00:00.000Z","watchlist":{"updated_at":"2026-01-01T00:00:00.000Z"}}"""
                session.uri == "/users/me/watchlist/shows" -> """[{"type":"show","show":$followed}]"""
                session.uri == "/users/me/watched/shows" -> "[]"
                session.uri.startsWith("/calendars/my/shows/") -> """[
                    {"first_aired":"$airs","episode":{"season":2,"number":3,"title":"Next"},"show":$followed},
                    {"first_aired":"$airs","episode":{"season":1,"number":1,"title":"Pilot"},"show":$other}]"""
                session.uri.startsWith("/shows/") -> followed
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            }.takeIf { session.headers["authorization"] == "Bearer tok" || session.uri.startsWith("/shows/") }
                ?: return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "application/json", "{}")
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    @After
    fun stop() = trakt.stop()

    @Test
    fun upcomingEpisodesOfFollowedShowsAreStored() = runBlocking {
        trakt.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        val traktService = FakeHosts.aimTrakt(TraktService(app), trakt.listeningPort)
        // Signed in to Trakt, and Settings > calendar sync on (what setCalendarSyncEnabled stores).
        traktService.secureStorage.saveToken("trakt", "access_token", "tok")
        traktService.secureStorage.saveToken("trakt", "expires_at", (System.currentTimeMillis() + 30L * 86_400_000L).toString())
        traktService.secureStorage.saveToken("trakt", "calendar_sync_enabled", "true")
        val repo = TraktCalendarRepository.getInstance(app)
        FakeHosts.aimTrakt(repo.traktService, trakt.listeningPort)

        // As TraktViewModel.syncCalendar calls it (from SpotlightViewModel's calendar observer).
        val manager = TraktSyncManager(app, traktService, MovieRepository(app), this)
        assertTrue(manager.syncCalendar(forceRefresh = false))

        assertTrue(repo.isFollowed("100"))
        assertFalse(repo.isFollowed("200"))
        val upcoming = repo.getUpcomingEpisodes()
        assertEquals(listOf("100 S2E3 Next"), upcoming.map { "${it.showTmdbId} S${it.season}E${it.episode} ${it.episodeTitle}" })

        // Trakt's activity markers did not move: CalendarChangeGate skips the next sync.
        assertFalse(manager.syncCalendar(forceRefresh = false))
    }
}
