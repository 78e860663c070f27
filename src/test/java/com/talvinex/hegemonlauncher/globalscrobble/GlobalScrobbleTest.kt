package com.talvinex.hegemonlauncher.globalscrobble

import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import com.talvinex.hegemonlauncher.Device
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.service.HegemonNotificationListenerService
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.movieservice.TMDBApi
import com.talvinex.hegemonlauncher.util.SecureStorage
import fi.iki.elonen.NanoHTTPD
import hosts.TrackerStore
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * Job 11: a Netflix "now playing" notification reaches the notification listener; the title is matched on TMDB and
 * Trakt, scrobbled to Trakt, and the local progress is updated.
 *
 * GlobalScrobbleManager builds a new TraktService (and OkHttp client) for every call, so there is no object to aim at
 * a fake: the test reaches api.trakt.tv's fake through the JVM's default proxy selector (a local CONNECT proxy) and a
 * test trust store holding the fake's own certificate. TMDB goes through MovieService's shared tmdbApi lazy.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class GlobalScrobbleTest {
    private val calls = Collections.synchronizedList(mutableListOf<String>())
    private val fake = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            val body = HashMap<String, String>().also { if (session.method == Method.POST) session.parseBody(it) }["postData"].orEmpty()
            calls += "${session.method} ${session.uri} ${session.parms["query"].orEmpty()}$body"
            val json = when (session.uri) {
                "/3/search/movie" -> """{"page":1,"results":[{"id":603,"title":"The Matrix","original_title":"The Matrix",
                    "release_date":"1999-03-30"}],"total_pages":1,"total_results":1}"""
                "/search/tmdb/603" -> """[{"type":"movie","score":1000,"movie":{"title":"The Matrix","year":1999,"ids":{"trakt":481,"tmdb":603}}}]"""
                "/scrobble/stop" -> """{"id":77,"action":"scrobble","progress":90}"""
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", json)
        }

    }.also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
    private val undo = mutableListOf<() -> Unit>()

    /** api.trakt.tv:443 to the fake, whatever client GlobalScrobbleManager builds (FakeHosts.tlsProxyFor). */
    private fun aimTraktHost() {
        undo += FakeHosts.tlsProxyFor("api.trakt.tv", fake)
    }

    @After
    fun stop() {
        undo.forEach { it() }
        fake.stop()
    }

    @Test
    fun playingNotificationIsMatchedAndScrobbled() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        aimTraktHost()
        undo += FakeHosts.fillLazy(null, "tmdbApi", FakeHosts.api<TMDBApi>(fake.listeningPort, "/3/"), MovieService::class.java)
        val expires = (System.currentTimeMillis() + 30L * 86_400_000L).toString()
        SecureStorage.getInstance(app).saveTokens("trakt", mapOf("access_token" to "tok", "expires_at" to expires), true)
        MovieCacheManager.getInstance(app).saveMovieDetailsBatch(listOf(Movie(id = "603", title = "The Matrix")))

        // Netflix posts its media notification; the system hands it to the launcher's listener.
        val listener = Robolectric.buildService(HegemonNotificationListenerService::class.java).create().get()
        val playing = Notification.Builder(app, "playback").setContentTitle("The Matrix").setContentText("2h 16m")
            .setSmallIcon(android.R.drawable.ic_media_play).setStyle(Notification.MediaStyle()).build()
        listener.onNotificationPosted(StatusBarNotification("com.netflix.ninja", "com.netflix.ninja", 1, null, 10123, 0,
            playing, Process.myUserHandle(), null, System.currentTimeMillis()))

        FakeHosts.waitFor("Trakt scrobble") { calls.any { it.startsWith("POST /scrobble/stop") } }
        assertTrue(calls.toString(), calls.any { it.startsWith("GET /3/search/movie The Matrix") })
        assertTrue(calls.toString(), calls.any { it.startsWith("GET /search/tmdb/603") })
        val scrobble = calls.first { it.startsWith("POST /scrobble/stop") }
        assertTrue(scrobble, scrobble.contains("\"trakt\":481") && scrobble.contains("\"progress\":90"))
        val cache = MovieCacheManager.getInstance(app)
        FakeHosts.waitFor("local progress") { runBlocking { (cache.getMovieDetails("603")?.progress ?: 0f) > 0f } }
        assertEquals(90f, cache.getMovieDetails("603")!!.progress!!, 0.1f)
    }

    /**
     * From the program's start, Trakt signed in (its stand-in) and global scrobble on (as it starts): Aurora Player,
     * a player the scrobble knows no parsing for, plays a catalogue film (the `play:` step); its media session reaches
     * the scrobble through the listener, the film's START scrobble is kept by the Trakt stand-in, and the app shows it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
    fun anotherAppsFilmIsScrobbledFromTheStart() {
        val (token, refresh) = TrackerStore.trakt.issue(30L * 86_400)
        Device.signedIn(RuntimeEnvironment.getApplication(), "trakt", mapOf("access_token" to token, "refresh_token" to refresh,
            "expires_at" to (System.currentTimeMillis() + 30L * 86_400_000L).toString()))
        val activity = Screen.launch().get()
        Screen.press(activity, "play:Copper Circuit")
        FakeHosts.waitFor("scrobble kept") { synchronized(TrackerStore.trakt) { TrackerStore.trakt.playback.any { !it.show && it.tmdb == 900102 && kotlin.math.abs(it.progress - 40.0) < 1 } } }
        Screen.shows(activity, "Recorded Copper Circuit")
    }

    /** An episode scrobble Trakt refuses is reported failed, so no local progress is recorded for it. */
    @Test
    fun episodeScrobbleTraktRefusesIsReportedFailed() = runBlocking {
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        aimTraktHost()
        val expires = (System.currentTimeMillis() + 30L * 86_400_000L).toString()
        SecureStorage.getInstance(app).saveTokens("trakt", mapOf("access_token" to "tok", "expires_at" to expires), true)
        val match = TraktMatch(1390, "1399", "Game of Thrones", TraktMatch.Type.EPISODE, 1, 1, episodeId = 73640, confidence = 1f)
        // At 50 % it is a START, which the fake answers 404.
        assertFalse(GlobalScrobbleManager(app, null).scrobbleEpisode(MediaMetadata("Game of Thrones", 1, 1, progress = 50), match))
        assertTrue(calls.toString(), calls.any { it.startsWith("POST /scrobble/start") })
    }

    /** A destroyed listener service is no longer the TV detector's listener, so it is neither kept nor fed progress. */
    @Test
    fun destroyedListenerLeavesTheTvDetector() {
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        val service = Robolectric.buildService(HegemonNotificationListenerService::class.java).create()
        service.get().onListenerConnected()
        service.destroy()
        val listener = AndroidTVMediaDetector::class.java.getDeclaredField("progressListener").apply { isAccessible = true }
        assertEquals(null, listener.get(AndroidTVMediaDetector.getInstance(app)))
    }

    /** An episode kept from an app's earlier play yields to the newer one its screen shows, and expires as the screen's does. */
    @Test
    fun keptEpisodeYieldsToNewerScreenEpisodeAndExpires() = runBlocking {
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        val now = System.currentTimeMillis()
        val playing = MediaMetadata("Lost", null, null, progress = null, sourceApp = "com.test.player")
        val manager = GlobalScrobbleManager(app, null)
        manager.saveEpisodeInfo(playing.sourceApp, ScreenContentCache.EpisodeInfo("Lost S1E1", "Lost", 1, 1, timestamp = now - 60_000))
        ScreenContentCache.putEpisode(playing.sourceApp, ScreenContentCache.EpisodeInfo("Lost S1E2", "Lost", 1, 2, timestamp = now))
        assertEquals("Lost S1E2", manager.enhanceMetadataWithEpisodeInfo(playing).title)

        val later = playing.copy(sourceApp = "com.test.other")
        manager.saveEpisodeInfo(later.sourceApp, ScreenContentCache.EpisodeInfo("Lost S1E1", "Lost", 1, 1, timestamp = now - 11 * 60_000))
        assertEquals(later, manager.enhanceMetadataWithEpisodeInfo(later))
    }
}
