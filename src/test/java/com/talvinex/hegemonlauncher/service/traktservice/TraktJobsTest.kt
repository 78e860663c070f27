/*
 * Runs Trakt login, scrobbling, playback clearing and sync code against a NanoHTTPD server on a
 * free local port. The server answers fixed JSON per path and records each request as method,
 * path, authorization header and body. Each TraktService from service() is aimed at that port
 * through FakeHosts, and signIn() stores a token valid for 30 days so requests go out authorized.
 * Two volatile switches make the server refuse scrobble starts or the movie collection. Results
 * are checked both in the recorded calls and in the Room tables the code writes.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import android.content.Context
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.database.EpisodeEntity
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.TraktSyncCategory
import com.talvinex.hegemonlauncher.jobs.types.TraktProgressSyncJob
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.util.SecureStorage
import com.talvinex.hegemonlauncher.viewmodel.EpisodeWatchStatusViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import fi.iki.elonen.NanoHTTPD
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.talvinex.hegemonlauncher.viewmodel.traktviewmodel.TraktAuthManager as TraktAuthUi

/** Trakt jobs 1, 2 and 4 against a local fake of api.trakt.tv (the service's API reached through its lazy). */
@RunWith(RobolectricTestRunner::class)
class TraktJobsTest {
    /**
     * Synchronized because NanoHTTPD serves each request on its own thread while the test thread
     * reads and clears the list.
     */
    private val calls = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Counts down once per /scrobble/start request. The post-decrement compares the old value, so
     * setting 1 refuses exactly the next start and lets the one after it through.
     */
    @Volatile private var startsToRefuse = 0
    /**
     * Written on the test thread and read on the server thread; when true, /sync/collection/movies
     * answers 400 instead of its list.
     */
    @Volatile private var collectionDown = false

    private val trakt = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            // parseBody fills the map's postData entry with a non-GET request's body. GET requests
            // are not parsed, so their recorded body is empty.
            val body = HashMap<String, String>().also { if (session.method != Method.GET) session.parseBody(it) }["postData"].orEmpty()
            // Fields are space-separated with method and path first, which is why assertions
            // compare only the first two words.
            calls += "${session.method} ${session.uri} ${session.headers["authorization"].orEmpty()} $body"
            // Each branch yields that path's JSON or null, and the elvis below turns null into a
            // 400 with {}. The device token endpoint answers only when the posted code is dev-1,
            // the code the device endpoint hands out. DELETE of playback 77 returns early with 204
            // and an empty body.
            val json = when (session.uri) {
                "/oauth/device/code" -> """{"device_code":"dev-1","user_code":"AB12","verification_url":"https://trakt.tv/activate","expires_in":600,"interval":1}"""
                "/oauth/device/token" -> if (body.contains("\"code\":\"dev-1\""))
                    """{"access_token":"tok-1","token_type":"bearer","expires_in":604800,"refresh_token":"ref-1","scope":"public","created_at":1}""" else null
                "/users/me" -> """{"username":"alice","ids":{"slug":"alice"}}"""
                "/scrobble/start" -> if (startsToRefuse-- > 0) null else """{"id":77,"action":"x","progress":1}"""
                "/scrobble/pause", "/scrobble/stop" -> """{"id":77,"action":"x","progress":1}"""
                "/sync/playback/77" -> return newFixedLengthResponse(Response.Status.NO_CONTENT, "application/json", "")
                "/users/me/watched/movies" -> """[{"plays":1,"last_watched_at":"2024-01-02T03:04:05.000Z","movie":{"title":"The Matrix","year":1999,"ids":{"trakt":481,"tmdb":603}}}]"""
                "/users/me/watched/shows" -> """[{"plays":3,"last_watched_at":"2024-01-03T00:00:00.000Z","show":{"title":"Game of Thrones","year":2011,"ids":{"trakt":1390,"tmdb":1399}},"seasons":[{"number":1,"episodes":[{"number":1,"plays":2,"last_watched_at":"2024-01-03T00:00:00.000Z"},{"number":2,"plays":1,"last_watched_at":"2024-01-02T00:00:00.000Z"}]}]}]"""
                "/sync/playback/movies" -> """[{"id":9,"progress":42.0,"paused_at":"2024-02-03T04:05:06.000Z","type":"movie","movie":{"title":"Inception","year":2010,"ids":{"trakt":16662,"tmdb":27205}}}]"""
                "/sync/playback/episodes" -> "[]"
                "/sync/history" -> if (session.method == Method.GET) "[]" else """{"added":{"movies":1,"episodes":0}}"""
                "/sync/collection/movies" -> if (collectionDown) null else """[{"collected_at":"2024-01-01T00:00:00.000Z","movie":{"title":"The Matrix","year":1999,"ids":{"trakt":481,"tmdb":603}}}]"""
                "/sync/collection/shows" -> "[]"
                else -> null
            } ?: return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", "{}")
            return newFixedLengthResponse(Response.Status.OK, "application/json", json)
        }
    }.also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }

    /**
     * ProfileScope is initialised on the plain Robolectric application before any service, store
     * or database below is built.
     */
    private val context: Context = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }

    /**
     * Builds a fresh TraktService on each call. Tests that need one instance shared by a view
     * model and a job keep it in a local.
     */
    private fun service(): TraktService = FakeHosts.aimTrakt(TraktService(context), trakt.listeningPort)

    private fun signIn() {
        // The 30L keeps the product a Long: 30 × 86,400,000 ms is 2,592,000,000, which is above
        // Int.MAX_VALUE (2,147,483,647), so Int arithmetic would overflow.
        val expires = (System.currentTimeMillis() + 30L * 86_400_000L).toString()
        SecureStorage.getInstance(context).saveTokens("trakt", mapOf("access_token" to "tok", "expires_at" to expires), true)
    }

    @After
    fun stop() = trakt.stop()

    @Test
    fun deviceCodeLoginStoresTokenTheAppReads() {
        // SupervisorJob keeps one failed child from cancelling the others; the scope is cancelled
        // after the wait so nothing outlives the test.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        var linked = false
        // Clears stored Trakt tokens so the flow starts unlinked.
        SecureStorage.getInstance(context).clearService("trakt")
        val service = service()
        val ui = TraktAuthUi(context, service, scope) { linked = true }
        ui.startDeviceCodeAuthentication() // what Settings > Accounts and the welcome wizard call
        val deadline = System.currentTimeMillis() + 20_000
        // Waits for both the link callback and the username, which needs the device code, token
        // and /users/me round trips. It gives up after 20 s and leaves the verdict to the asserts.
        while (!(linked && ui.username.value != null) && System.currentTimeMillis() < deadline) Thread.sleep(100)
        scope.cancel()

        assertTrue(calls.toString(), linked && ui.isAuthenticated.value)
        assertEquals("AB12", ui.userCode.value)
        assertEquals("alice", ui.username.value)
        // The token request must carry the device code the fake issued, since any other code gets
        // a 400.
        assertTrue(calls.any { it.startsWith("POST /oauth/device/token") && it.contains("\"code\":\"dev-1\"") })
        // A fresh service (as the sync jobs and other screens build one) sees the account as connected.
        val again = TraktService(context)
        assertTrue(again.isAuthorized())
        // A new service reading tok-1 shows the token was persisted in storage rather than held
        // only by the UI manager; getAccessToken suspends, hence runBlocking.
        assertEquals("tok-1", runBlocking { again.authManager.getAccessToken() })
    }

    @Test
    fun scrobbleSendsStartPauseStopAndClearsPlayback() = runBlocking {
        signIn()
        val scrobble = service().scrobbleManager

        // A start the server refuses is reported, and sent again when retried.
        startsToRefuse = 1
        // The first start meets the refusal and returns false; the next call finds the counter
        // spent and succeeds.
        assertFalse(scrobble.scrobbleMovie(603, 40f, ScrobbleAction.START))
        assertTrue(scrobble.scrobbleMovie(603, 40f, ScrobbleAction.START))
        assertTrue(scrobble.scrobbleMovie(603, 55f, ScrobbleAction.PAUSE))
        assertTrue(scrobble.scrobbleMovie(603, 92f, ScrobbleAction.STOP))
        // After STOP the service deletes playback 77, the id in every scrobble response.
        assertEquals(
            listOf("POST /scrobble/start", "POST /scrobble/start", "POST /scrobble/pause", "POST /scrobble/stop", "DELETE /sync/playback/77"),
            calls.map { it.split(" ").take(2).joinToString(" ") },
        )
        assertTrue(calls.all { it.contains("Bearer tok") })
        // calls[2] is the PAUSE request. Its body must carry 603 under the trakt id key and the
        // 55f progress serialized as 55.0.
        assertTrue(calls[2], calls[2].contains("\"movie\":{\"ids\":{\"trakt\":603}}") && calls[2].contains("\"progress\":55.0"))
    }

    @Test
    fun clearingMoviePlaybackForgetsItsCachedPlaybackId() = runBlocking {
        signIn()
        val dao = MovieDatabase.getDatabase(context).movieDao()
        // The cached row uses the movie_-prefixed id and holds playback 77, the only playback id
        // the fake accepts for DELETE.
        dao.upsertMovieEntity(FakeHosts.movieEntity("603").copy(movieId = "movie_603", playbackId = 77))
        // As ProgressRemovalService removes a film's progress: Trakt deletes the playback, then the cache forgets it.
        assertTrue(clearMoviePlaybackFromTrakt(service().syncManager, "603"))
        assertEquals(null, dao.findMovieById("movie_603")!!.playbackId)
        // The second clear still returns true, but the count below allows only one DELETE, so with
        // the cached id gone the server is not asked again.
        assertTrue(clearMoviePlaybackFromTrakt(service().syncManager, "603"))
        assertEquals(calls.toString(), 1, calls.count { it.startsWith("DELETE /sync/playback/77") })
    }

    @Test
    fun clearingEpisodeOrSeasonPlaybackForgetsCachedPlaybackIds() = runBlocking {
        signIn()
        val dao = MovieDatabase.getDatabase(context).episodeDao()
        // Caches episodes 1 and 2 of season 2, both holding playback 77.
        for (e in 1..2) dao.insertEpisode(EpisodeEntity(showTmdbId = "1399", showTitle = "Game of Thrones", season = 2, episode = e,
            playbackId = 77, cachedAt = 0L, source = null))
        assertTrue(clearEpisodePlaybackFromTrakt(service().syncManager, "1399", 2, 1))
        assertEquals(null, dao.findEpisode(2, 1, "1399")!!.playbackId)
        // Only episode 2 still holds a playback on Trakt; it is cleared and counted.
        assertEquals(1, clearSeasonPlaybackFromTrakt(service().syncManager, "1399", 2))
        assertEquals(null, dao.findEpisode(2, 2, "1399")!!.playbackId)
    }

    @Test
    fun watchedSyncStoresTheTmdbIdAsTmdbId() = runBlocking {
        signIn()
        val dao = MovieDatabase.getDatabase(context).movieDao()
        // Removes any row under 603 so the sync starts with no row for that film.
        dao.deleteMovie("603")
        assertEquals(1, service().syncManager.syncWatchedMoviesToDatabase())
        // Trakt sends The Matrix as tmdb 603, trakt 481: 603 is no Trakt id.
        assertEquals(listOf(603, null), dao.findMovieById("603")!!.let { listOf(it.tmdbId, it.traktId) })
    }

    @Test
    fun progressSyncJobStoresPullAndViewModelPushesWatched() = runBlocking {
        signIn()
        val service = service()
        val model = TraktViewModel(context, service, MovieRepository(context))
        val job = TraktProgressSyncJob(model, context, "trakt_sync_explicit") // as jobs.managers.TraktSyncManager.submitSyncJob builds it
        // Presets the job's lazy traktService to this instance, so the job reaches the fake and
        // shares the service with the view model.
        FakeHosts.fillLazy(job, "traktService", service)
        // An episode already known on this device, not watched here, watched on another device.
        MovieDatabase.getDatabase(context).episodeDao().insertEpisode(
            EpisodeEntity(showTmdbId = "1399", showTitle = "Game of Thrones", season = 1, episode = 2, cachedAt = 0L, source = null))

        // One pass pulls the fake's watched movies, watched shows and paused playback into the
        // rows checked below.
        assertTrue(job.execute())
        val dao = MovieDatabase.getDatabase(context).movieDao()
        val matrix = dao.findMovieById("603")!!
        assertEquals("COMPLETED", matrix.watchStatus)
        // 1704164645000 is the epoch-millisecond form of the watched movie's last_watched_at in
        // the fake's response.
        assertEquals(1704164645000L, matrix.progressUpdatedAt)
        // The watched show is stored under its tv_-prefixed id.
        assertEquals("COMPLETED", dao.findMovieById("tv_1399")!!.watchStatus)
        // The show's episodes watched on Trakt show as watched on the card overlay (which reads the episodes table).
        val episodes = EpisodeWatchStatusViewModel(context)
        assertEquals(WatchStatus.WATCHED, episodes.getWatchStatus("tv_1399_S01E01"))
        assertEquals(WatchStatus.WATCHED, episodes.getWatchStatus("tv_1399_S01E02"))
        // The fake lists only S01E01 and S01E02 as watched, so S01E03 reads NOT_STARTED.
        assertEquals(WatchStatus.NOT_STARTED, episodes.getWatchStatus("tv_1399_S01E03"))
        // The pre-inserted E02 row takes Trakt's play count of 1.
        assertEquals(1, MovieDatabase.getDatabase(context).episodeDao().findEpisode(1, 2, "1399")!!.plays)
        val inception = dao.findMovieById("27205")!!
        assertEquals("PLAYING", inception.watchStatus)
        // Trakt's progress of 42.0 is a percentage; the row stores it as the fraction 0.42.
        assertEquals(0.42, inception.progress, 1e-6)
        // Trakt not keeping the watch progress (its switch off), the paused film stays out of Watch Next; once it keeps
        // it, the next pass puts the film there, Trakt its owner.
        val watchNext = MovieDatabase.getDatabase(context).watchNextDao()
        // With the profile switch still unset, the paused film gets no Watch Next entry.
        assertEquals(null, watchNext.getByMovieId("27205"))
        // commit writes synchronously, so the next execute sees the switch on.
        context.profilePrefs("trakt_progress_prefs").edit().putBoolean("trakt_progress_sync_enabled", true).commit()
        assertTrue(job.execute())
        assertEquals("TRAKT", watchNext.getByMovieId("27205")!!.owner)

        // Drops earlier traffic so the check below sees only the push.
        calls.clear()
        // 550 appears in no fake response; the history POST must carry it as a tmdb id.
        model.pushWatchedToTrakt(550, true) // what a "mark watched" sends
        assertTrue(calls.toString(), calls.any { it.startsWith("POST /sync/history Bearer tok") && it.contains("\"movies\":[{\"ids\":{\"tmdb\":550}}]") })
    }

    @Test
    fun collectionSyncKeepsWatchlistAndClearsCollectionFlagsTraktNoLongerHas() = runBlocking {
        signIn()
        val service = service()
        val job = TraktProgressSyncJob(TraktViewModel(context, service, MovieRepository(context)), context, "trakt_sync_explicit")
        FakeHosts.fillLazy(job, "traktService", service)
        val dao = MovieDatabase.getDatabase(context).movieDao()
        dao.upsertMovieEntity(FakeHosts.movieEntity("603"))
        // Film 550 starts in both the watchlist and the collection, while the fake's collection
        // lists only 603.
        dao.upsertMovieEntity(FakeHosts.movieEntity("550").copy(inWatchlist = true, inCollection = true))

        assertTrue(job.syncCategory(TraktSyncCategory.MOVIES_COLLECTED))
        assertTrue(dao.findMovieById("603")!!.inCollection)
        // Film 550 is no longer in the Trakt collection; it stays on the watchlist.
        assertFalse(dao.findMovieById("550")!!.inCollection)
        assertTrue(dao.findMovieById("550")!!.inWatchlist)
        // A collection Trakt does not send is a failed pass that leaves the flags as they were.
        collectionDown = true
        // With collectionDown set, the list request gets a 400, the pass returns false, and 603
        // keeps the collection flag from the first pass.
        assertFalse(job.syncCategory(TraktSyncCategory.MOVIES_COLLECTED))
        assertTrue(dao.findMovieById("603")!!.inCollection)
    }
}
