/*
 * Plays an episode in PlayerActivity with smart Up Next detection on, and checks when the Up Next
 * card appears. A local JSON fake serves the season listing, the subtitle search and a generated
 * WebVTT file, and a TLS proxy sends the subtitle host to that fake. The proxy and the fake are
 * both torn down after the test. The test polls in rounds: each round lets wall-clock time pass
 * and advances the main looper. Every path the fake serves is recorded, and a timeout reports
 * those paths.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Intent
import android.os.Looper
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.player.PlayerActivity
import com.talvinex.hegemonlauncher.profile.ProfileScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Smart Up Next: with smart detection on, the player looks up S1E1's English subtitles (OpenSubtitles addon host,
 * a local fake) and its last dialogue ends at 25.67 s of the 40 s film, so the Up Next card comes at 26.67 s (1 s
 * after it, pulled in so the countdown fits) instead of at the 5 s fallback before the end (35 s).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class UpNextTriggerTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The fake's handler appends to this list while the test's polling loop reads it, so it uses a
     * concurrent list type.
     */
    private val asked = CopyOnWriteArrayList<String>()
    /**
     * Builds sixty cues: cue i starts at i×430 ms and lasts 300 ms, so the last one (i = 59) runs
     * from 25,370 to 25,670 ms. The time format handles only times under a minute, which covers
     * every cue.
     */
    private val vtt = "WEBVTT\n\n" + (0 until 60).joinToString("\n\n") { i ->
        fun t(ms: Int) = "00:00:%02d.%03d".format(ms / 1000, ms % 1000)
        "${t(i * 430)} --> ${t(i * 430 + 300)}\nWe sail at dawn, number $i."
    } + "\n"
    private val fake: FakeHosts.JsonFake = FakeHosts.JsonFake { session, _ ->
        asked += session.uri
        when (session.uri) {
            "/3/tv/1399/season/1" -> """{"id":1,"name":"Season 1","overview":"","episodes":[{"id":11,"name":"Pilot","episode_number":1},
                {"id":12,"name":"The Kingsroad","episode_number":2}]}"""
            "/subtitles/series/tt0944947:1:1.json" -> """{"subtitles":[{"id":"1","lang":"eng","url":"http://127.0.0.1:$port/subs/s01e01.vtt",
                "subtitleFileName":"Game.of.Thrones.S01E01.vtt"}]}"""
            "/subs/s01e01.vtt" -> vtt
            else -> null
        }
    }.startForApp()
    /**
     * This is a getter, so the subtitle URL reads the port when a request arrives, after the fake
     * has started.
     */
    private val port get() = fake.listeningPort
    /**
     * Returns a function that removes the proxy; stop() calls it before stopping the fake.
     */
    private val undo = FakeHosts.tlsProxyFor("opensubtitles-v3.strem.io", fake)

    @After
    fun stop() {
        undo()
        fake.stop()
    }

    /**
     * Gives up after 30 s of wall-clock time. Each round sleeps 20 ms and advances the main looper
     * by 50 ms.
     */
    private fun playUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what (asked $asked)" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    @Test
    fun upNextComesAfterTheLastDialogueOfTheSubtitles() {
        ProfileScope.init(app)
        runBlocking {
            SettingsDataStore.getInstance(app).setUpNextSmartDetection(true)
            SettingsDataStore.getInstance(app).setUpNextFallbackTvSeconds(5)
        }
        val film = tmp.newFile("s01e01.mp4").apply { writeBytes(hosts.Film.FILE.readBytes()) }
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)
            .putExtra("stream_url", film.toURI().toString()).putExtra("title", "Game of Thrones").putExtra("movie_id", "1399")
            .putExtra("is_movie", false).putExtra("season", 1).putExtra("episode", 1).putExtra("imdb_id", "tt0944947")).setup().get()
        val player = Screen.player(activity)!!
        // Seeking needs both a fetched subtitle file and a known duration.
        playUntil("subtitles fetched") { "/subs/s01e01.vtt" in asked && player.duration > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The seek lands before the last cue ends, so the card is still ahead when playback
        // resumes.
        player.seekTo(22_000)
        // The card text is built from episode 2's number and name in the season JSON served above.
        playUntil("up next shown") { "S1:E2 \u2022 The Kingsroad" in Screen.text(activity) }
        val at = player.currentPosition
        // The upper bound of 31 s leaves slack for polling but stays below the 35 s fallback, so a
        // fallback trigger fails the test.
        assertTrue("up next at $at ms", at in 26_000..31_000)
        activity.finish()
    }
}
