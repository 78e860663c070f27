package com.talvinex.hegemonlauncher.player

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.player.PlayerViewModel
import com.talvinex.hegemonlauncher.util.SecureStorage
import fi.iki.elonen.NanoHTTPD
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * Through PlayerActivity with a local film and Trakt signed in: the player's listener sends START once playing and
 * PAUSE when the user pauses; leaving near the end writes the final progress and sends STOP.
 *
 * The player's scrobbles go through GlobalScrobbleManager, which builds a new TraktService (and OkHttp client) for
 * every call, so FakeHosts.aimTrakt has nothing to aim: as GlobalScrobbleTest does, api.trakt.tv is reached through
 * the JVM's proxy selector (a local CONNECT proxy) and a trust store holding the fake's own certificate.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerScrobbleTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private val calls = Collections.synchronizedList(mutableListOf<String>())
    private val stopAnswer = CountDownLatch(1)
    private val fake = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            val body = HashMap<String, String>().also { if (session.method == Method.POST) session.parseBody(it) }["postData"].orEmpty()
            calls += "${session.method} ${session.uri} $body"
            val json = when (session.uri) {
                "/search/tmdb/603" -> """[{"type":"movie","score":1000,"movie":{"title":"Film","year":1999,"ids":{"trakt":481,"tmdb":603}}}]"""
                "/scrobble/start", "/scrobble/pause" -> """{"id":77,"action":"${session.uri.substringAfterLast('/')}"}"""
                // Held until the test has read what the player stored on leaving.
                "/scrobble/stop" -> """{"id":77,"action":"scrobble"}""".also { stopAnswer.await(20, TimeUnit.SECONDS) }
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
        stopAnswer.countDown()
        undo.forEach { it() }
        fake.stop()
    }

    /** Runs the player's clock along with wall time until [done]. */
    private fun playUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        var last = System.currentTimeMillis()
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what: $calls" }
            Thread.sleep(50)
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last)); last = now
        }
    }

    private fun sent(action: String) = calls.firstOrNull { it.startsWith("POST /scrobble/$action ") }

    @Test
    fun startPauseAndStopReachTraktAndTheFinalProgressIsStored() {
        ProfileScope.init(app)
        aimTraktHost()
        val expires = (System.currentTimeMillis() + 30L * 86_400_000L).toString()
        SecureStorage.getInstance(app).saveTokens("trakt", mapOf("access_token" to "tok", "expires_at" to expires), true)
        // Scrobbling skips titles shorter than the user's minimum (10 min unless set); the film runs 48 s.
        app.profilePrefs("global_scrobble_settings").edit().putInt("min_duration_minutes", 0).commit()
        val dao = MovieDatabase.getDatabase(app).movieDao()
        runBlocking { dao.insertMovieRow(FakeHosts.movieEntity("603")) }
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)
            .putExtra("stream_url", longFilm(tmp).toString()).putExtra("stream_title", "Film").putExtra("title", "Film")
            .putExtra("movie_id", "603").putExtra("is_movie", true).putExtra("season", 1).putExtra("episode", 1)
            .putExtra("imdb_id", "").putExtra("year", "1999").putExtra("poster", "")).setup()
        val activity = controller.get()
        val player = Screen.player(activity)!!

        playUntil("START") { sent("start") != null }
        assertTrue(sent("start"), sent("start")!!.contains("\"trakt\":481"))
        // The controls shown at the start hide 5 s (wall clock) after it while playing, about when START is sent: the
        // user watches on until they have gone, so that the skip brings them up afresh.
        val model = ViewModelProvider(activity)[PlayerViewModel::class.java]
        playUntil("controls hidden") { model.getShowControls?.invoke() == false }
        // The user skips near the end (the seek shows the controls, the focus on play/pause), goes down to the
        // controls and pauses (OK activates the focused control, as the launcher's key handler does).
        player.seekTo(42_000)
        playUntil("playing on") { player.currentPosition > 42_500 }
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("player_playpause_btn", TVFocusManager.getInstance().getCurrentFocusedId())
        TVFocusManager.getInstance().activateCurrentFocus()
        playUntil("PAUSE") { sent("pause") != null }
        // The scrobble's own local update lands before the user leaves.
        playUntil("paused progress stored") { runBlocking { dao.getMovieByTmdbId("603") }!!.progress == progressOf(sent("pause")!!) }
        val percent = player.currentPosition * 100.0 / player.duration
        assertEquals(percent, progressOf(sent("pause")!!), 2.0)

        // Back takes the focus off the controls, hides them, then leaves the player; the system then destroys it.
        repeat(3) { Screen.press(activity, "BACK") }
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        playUntil("STOP") { sent("stop") != null }
        assertEquals(percent.toInt().toDouble(), progressOf(sent("stop")!!), 0.0)
        // The final write: the exact exit position, watched past 85 % (Trakt's answer to STOP is still held).
        val row = runBlocking { dao.getMovieByTmdbId("603") }!!
        assertEquals("WATCHED", row.watchStatus)
        assertEquals(percent, row.progress, 1e-9)
        assertEquals(listOf("start", "pause", "stop"), calls.filter { it.startsWith("POST") }.map { it.split(' ')[1].substringAfterLast('/') })
    }

    private fun progressOf(call: String) = Regex("\"progress\":([0-9.]+)").find(call)!!.groupValues[1].toDouble()
}
