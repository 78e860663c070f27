/*
 * Runs one NanoHTTPD server for both SIMKL and Trakt, telling them apart by the API-key header and
 * logging each request with a host tag. The first test signs in to SIMKL, seeds three titles and
 * runs SimklProgressSyncJob twice. It checks the watch states, progress and episode it stores,
 * that the titles land in watch next, and that a second run with no newer activity skips the
 * watched list. The second test signs in to both services, enables the SIMKL provider and marks
 * 603 watched through WatchStatusSyncDispatcher. It then expects a history POST for 603 on each
 * host with that host's token.
 */
package com.talvinex.hegemonlauncher.sync

import android.content.Context
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.jobs.types.SimklProgressSyncJob
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.WatchNextRepository
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.util.SecureStorage
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import fi.iki.elonen.NanoHTTPD
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SIMKL sync (job 7) and the cross-tracker push (job 9) against local fakes of api.simkl.com and api.trakt.tv. */
@RunWith(RobolectricTestRunner::class)
class SimklBridgeSyncTest {
    /**
     * Each entry reads "host METHOD URI authorization body", so a test can tell which service got
     * a request.
     */
    private val calls = Collections.synchronizedList(mutableListOf<String>())

    /** One fake for both hosts: SIMKL requests carry the simkl-api-key header, Trakt ones trakt-api-key. */
    private val fake = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            val body = HashMap<String, String>().also { if (session.method != Method.GET) session.parseBody(it) }["postData"].orEmpty()
            // Any request without the simkl-api-key header counts as Trakt.
            val host = if (session.headers.containsKey("simkl-api-key")) "simkl" else "trakt"
            calls += "$host ${session.method} ${session.uri} ${session.headers["authorization"].orEmpty()} $body"
            // Routes match on host and path together. An unmatched request gets 404 with "[]".
            val json = when ("$host ${session.uri}") {
                "simkl /sync/activities" -> """{"all":"2024-05-02T00:00:00Z","movies":{"completed":"2024-05-01T00:00:00Z","playback":"2024-05-02T00:00:00Z"}}"""
                "simkl /sync/all-items/movies" -> """{"movies":[{"movie":{"title":"The Matrix","year":1999,"ids":{"simkl":53536,"tmdb":603}},"watched_at":"2024-01-02T03:04:05Z","last_watched_at":"2024-01-02T03:04:05Z","status":"completed"}]}"""
                "simkl /sync/playback" -> """[{"id":5,"progress":42.0,"paused_at":"2024-02-03T04:05:06Z","movie":{"title":"Inception","year":2010,"ids":{"simkl":7,"tmdb":27205}}},""" +
                    """{"id":6,"progress":30.0,"paused_at":"2024-02-04T00:00:00Z","show":{"title":"Severance","ids":{"tmdb":95396}},"episode":{"season":1,"number":3,"ids":{}}}]"""
                "trakt /users/me/watched/movies", "trakt /users/me/watched/shows" -> "[]"
                "simkl /sync/history", "trakt /sync/history" -> """{"added":{"movies":1,"episodes":0}}"""
                else -> null
            } ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "[]")
            return newFixedLengthResponse(Response.Status.OK, "application/json", json)
        }
    }.also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }

    private val context: Context = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
    /**
     * A single restore closure, because SIMKL and Trakt share this one redirected client.
     */
    private val undo = FakeHosts.redirect(HttpClientProvider.client, fake.listeningPort) // the SIMKL API rides the shared client

    @After
    fun stop() {
        undo()
        fake.stop()
    }

    // A fresh SecureStorage as the SIMKL code builds (getInstance may still hold an earlier test's application).
    private fun signInSimkl() = SecureStorage(context).saveTokens("simkl", mapOf("access_token" to "stok"), true)

    @Test
    fun progressSyncJobPullsWatchedAndInProgressIntoStore() = runBlocking {
        signInSimkl()
        val dao = MovieDatabase.getDatabase(context).movieDao()
        // The job updates only titles already in the database, so the three are seeded first. The
        // show is seeded under the "tv_" prefix the playback entry maps to.
        dao.upsertMovieEntity(FakeHosts.movieEntity("603", "The Matrix"))
        dao.upsertMovieEntity(FakeHosts.movieEntity("27205", "Inception"))
        dao.upsertMovieEntity(FakeHosts.movieEntity("tv_95396", "Severance"))

        // What jobs.managers.SimklSyncManager.submitSyncJob schedules.
        assertTrue(calls.toString(), SimklProgressSyncJob(context).execute())

        val matrix = dao.findMovieById("603")!!
        assertEquals("WATCHED", matrix.watchStatus)
        // The expected value is the SIMKL entry's watched time in epoch milliseconds; watched_at
        // and last_watched_at are the same there.
        assertEquals(1704164645000L, matrix.progressUpdatedAt)
        val inception = dao.findMovieById("27205")!!
        assertEquals("IN_PROGRESS", inception.watchStatus)
        // This is the progress value of SIMKL's playback entry, within 1e-6.
        assertEquals(42.0, inception.progress, 1e-6)
        val severance = dao.findMovieById("tv_95396")!!
        // Season 1, episode 3 come from the playback entry's episode object, although that entry
        // has no episode ids.
        assertEquals(listOf(1, 3), listOf(severance.seasonNumber, severance.episodeNumber))
        assertEquals("IN_PROGRESS", severance.watchStatus)
        assertTrue(WatchNextRepository.obtain(context).getIdsOnce().containsAll(listOf("27205", "tv_95396")))
        // Every request the job made carried the SIMKL token.
        assertTrue(calls.all { it.contains("Bearer stok") })
        // The next run finds no newer activity and fetches no watched list again.
        calls.clear()
        assertTrue(SimklProgressSyncJob(context).execute())
        // The fake's activity times are the same as on the first run, so the job must not ask for
        // all watched movies again.
        assertTrue(calls.toString(), calls.none { it.contains("/sync/all-items/movies") })
    }

    @Test
    fun markedWatchedIsPushedToTraktAndSimkl() = runBlocking {
        signInSimkl()
        val expires = (System.currentTimeMillis() + 30L * 86_400_000L).toString()
        // The sync_watch_status_enabled entry in the Trakt token map turns on pushing watch status
        // to Trakt.
        SecureStorage.getInstance(context).saveTokens("trakt",
            mapOf("access_token" to "ttok", "expires_at" to expires, "sync_watch_status_enabled" to "true"), true)
        // commit() writes at once, so the flag is set before the dispatcher reads it.
        context.profilePrefs("hegemon_sync_prefs").edit().putBoolean("simkl_provider_enabled", true).commit()
        val trakt = FakeHosts.aimTrakt(TraktService(context), fake.listeningPort)
        val model = TraktViewModel(context, trakt, MovieRepository(context))
        // The view model loads its login state in the background, and the push needs it to be
        // true.
        FakeHosts.waitFor("Trakt login state") { model.isAuthenticated.value }

        // What the detail screen's "mark watched" calls (MainActivity builds the dispatcher with its view models).
        WatchStatusSyncDispatcher(context, model, null).setShowWatched(603, true)

        assertTrue(calls.toString(), calls.any { it.startsWith("trakt POST /sync/history Bearer ttok") && it.contains("\"tmdb\":603") })
        assertTrue(calls.toString(), calls.any { it.startsWith("simkl POST /sync/history Bearer stok") && it.contains("\"tmdb\":603") })
    }
}
