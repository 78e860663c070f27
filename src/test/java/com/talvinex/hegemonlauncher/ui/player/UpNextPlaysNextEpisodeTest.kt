package com.talvinex.hegemonlauncher.ui.player

import android.content.Intent
import android.os.Looper
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.data.addon.AddonClient
import com.talvinex.hegemonlauncher.data.addon.AddonRepository
import com.talvinex.hegemonlauncher.data.addon.installAddon
import com.talvinex.hegemonlauncher.database.AddonDatabase
import com.talvinex.hegemonlauncher.player.PlayerActivity
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * D5 in PlayerActivity: near the end of S1E1 the Up Next card (TMDB's season) takes the focus; OK finds S1E2's stream
 * at the installed addon (a local fake) and plays it in a new player.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class UpNextPlaysNextEpisodeTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private var next = ""
    private val fake = FakeHosts.JsonFake { session, _ ->
        when (session.uri) {
            "/3/tv/1399/season/1" -> """{"id":1,"name":"Season 1","overview":"","episodes":[{"id":11,"name":"Pilot","episode_number":1},
                {"id":12,"name":"The Kingsroad","episode_number":2}]}"""
            "/manifest.json" -> """{"id":"org.fake","name":"Fake","version":"1.0","description":null,"resources":["stream"],"types":["series"],"idPrefixes":["tt"]}"""
            "/stream/series/tt0944947:1:2.json" -> """{"streams":[{"url":"$next","name":"[RD+] Fake\n1080p","title":"Game.of.Thrones.S01E02.1080p.mkv"}]}"""
            else -> null
        }
    }

    @After
    fun stop() = fake.stop()

    private fun film(name: String) = tmp.newFile(name).apply { writeBytes(hosts.Film.FILE.readBytes()) }.toURI().toString()

    /** Runs the main looper along with wall time until [done]. */
    private fun playUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    @Test
    fun upNextPlaysTheNextEpisodesAddonStream() {
        ProfileScope.init(app)
        next = film("s01e02.mp4")
        fake.startForApp()
        runBlocking<Unit> {
            SettingsDataStore.getInstance(app).setUpNextFallbackTvSeconds(10)
            AddonRepository(AddonDatabase.getDatabase(app).stremioAddonDao(), AddonClient(), SettingsDataStore.getInstance(app))
                .installAddon("http://127.0.0.1:${fake.listeningPort}/manifest.json")
        }
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)
            .putExtra("stream_url", film("s01e01.mp4")).putExtra("title", "Game of Thrones").putExtra("movie_id", "1399")
            .putExtra("is_movie", false).putExtra("season", 1).putExtra("episode", 1).putExtra("imdb_id", "tt0944947")).setup().get()
        val player = Screen.player(activity)!!
        playUntil("playing") { player.duration > 0 }
        player.seekTo(27_000)
        playUntil("up next focused") { Screen.press(activity, "text:"); TVFocusManager.getInstance().getCurrentFocusedId() == "up_next_play_button" }
        assertTrue(Screen.text(activity).toString(), "S1:E2 \u2022 The Kingsroad" in Screen.text(activity))

        // OK: the next episode's stream from the addon, in a new player with the show's extras; this one closes.
        Screen.press(activity, "OK")
        playUntil("next episode started") { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertTrue(activity.isFinishing)
        assertEquals(listOf(next, 1, 2, "1399", "tt0944947"), with(started) {
            listOf(getStringExtra("stream_url"), getIntExtra("season", 0), getIntExtra("episode", 0), getStringExtra("movie_id"), getStringExtra("imdb_id"))
        })
        val second = Robolectric.buildActivity(PlayerActivity::class.java, started).setup().get()
        assertEquals(next, Screen.player(second)!!.currentMediaItem?.localConfiguration?.uri.toString())
    }
}
