package com.talvinex.hegemonlauncher.ui.player

import android.content.Intent
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.player.PlayerActivity
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.extractEmbeddedSubtitles
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.ContinuationInterceptor

/**
 * The player's controls worked by keys in PlayerActivity, on a local 40 s film (tracks.mp4: a video, an English and
 * a French audio track, two English text tracks): audio track picked, diagnostics, pause info panel with
 * TMDB's cast, Up Next near an episode's end, an embedded subtitle track switched on by the selection the
 * subtitle code calls.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PlayerControlsKeysTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private val focus get() = TVFocusManager.getInstance()
    private lateinit var controller: ActivityController<PlayerActivity>
    private lateinit var activity: PlayerActivity
    private lateinit var player: ExoPlayer
    private val asked = CopyOnWriteArrayList<String>()
    private val tmdb = FakeHosts.JsonFake { session, _ ->
        asked += session.uri
        when (session.uri) {
            "/3/movie/603/credits" -> """{"id":603,"cast":[{"id":6384,"name":"Keanu Reeves","character":"Neo","order":0,"profile_path":"/kr.jpg"}],
                "crew":[{"id":9339,"name":"Lana Wachowski","job":"Director","department":"Directing"}]}"""
            "/3/tv/1399/season/1" -> """{"id":1,"name":"Season 1","overview":"","episodes":[{"id":11,"name":"Pilot","episode_number":1},
                {"id":12,"name":"The Kingsroad","episode_number":2}]}"""
            else -> null
        }
    }

    @After
    fun stop() { if (::controller.isInitialized) controller.pause().stop().destroy(); tmdb.stop() }

    /**
     * Each test starts with a new focus manager (a process-wide singleton), and Compose's main dispatcher, kept from the
     * first test, gets this test's choreographer (Robolectric makes a new one per test): reflection, no public reset.
     */
    @Before
    fun freshSingletons() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun set(owner: Any, name: String, value: Any) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        set(main, "choreographer", Choreographer.getInstance())
        set(main.frameClock, "choreographer", Choreographer.getInstance())
        // A dispatch the last test's choreographer never ran stays marked as scheduled.
        set(main, "scheduledTrampolineDispatch", false)
        set(main, "scheduledFrameDispatch", false)
        val lazy = TVFocusManager::class.java.getDeclaredField("instanceDelegate").apply { isAccessible = true }.get(null)
        val fresh = TVFocusManager::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, fresh)
    }

    /** Runs the main looper along with wall time until [done]. */
    private fun playUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what: ${Screen.text(activity)} ${player.playbackState} ${player.currentTracks.groups.size} ${focus.getCurrentFocusedId()}" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun start(movieId: String = "603", isMovie: Boolean = true) {
        ProfileScope.init(app)
        val film = hosts.Film.FILE
        controller = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)
            .putExtra("stream_url", film.toURI().toString()).putExtra("stream_title", "Film").putExtra("title", "Film")
            .putExtra("movie_id", movieId).putExtra("is_movie", isMovie).putExtra("season", 1).putExtra("episode", 1)
            .putExtra("year", "1999")).setup()
        activity = controller.get()
        player = Screen.player(activity) as ExoPlayer
        // The controls show on start and put the focus on play/pause once the player has its tracks.
        playUntil("controls") { player.currentTracks.groups.size == 5 && focus.getCurrentFocusedId() == "player_playpause_btn" }
    }

    private fun keys(vararg steps: String) = steps.forEach { Screen.press(activity, it) }

    @Test
    fun aKeyBringsBackTheHiddenControls() {
        start()
        // While playing, the controls hide on their own 5 s after the last key; Down then brings them back (and does
        // nothing else), the focus on play/pause, and OK pauses.
        val model = ViewModelProvider(activity)[PlayerViewModel::class.java]
        playUntil("controls hidden") { model.getShowControls?.invoke() == false }
        keys("DPAD_DOWN")
        assertEquals(listOf(true, "player_playpause_btn"), listOf(model.getShowControls?.invoke(), focus.getCurrentFocusedId()))
        keys("OK")
        assertFalse(player.isPlaying)
    }

    @Test
    fun audioTrackPickedByKeys() {
        start()
        keys("DPAD_UP", "DPAD_UP", "DPAD_RIGHT")
        assertEquals("player_audio_btn", focus.getCurrentFocusedId())
        keys("OK")
        playUntil("audio overlay") { focus.getCurrentFocusedId() == "audio_overlay_toggle_lang" }
        keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN")
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(listOf("EN (Mono)", "FR (Stereo)")))
        assertEquals("audio_overlay_track_1", focus.getCurrentFocusedId())
        // OK on the French track: the player is told to play it (this host has no AAC decoder to play it with), beside
        // the English subtitle track the film started with.
        keys("OK")
        val override = player.trackSelectionParameters.overrides.values.single { it.type == C.TRACK_TYPE_AUDIO }
        assertEquals(listOf(C.TRACK_TYPE_AUDIO, "fr"), listOf(override.type, override.mediaTrackGroup.getFormat(0).language))
    }

    @Test
    fun diagnosticsShowTheStreamsStats() {
        start()
        keys("DPAD_UP", "DPAD_UP", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT")
        assertEquals("player_info_btn", focus.getCurrentFocusedId())
        // OK opens the overlay: the player's buffer (polled), the load control's quality score and the device and
        // network tiers it was built for (this host: low-end, medium).
        keys("OK")
        val screen = Screen.text(activity).joinToString("|")
        assertTrue(screen, Regex("""\|Buffer\|\d+s · \d+%\|Quality\|\d+/100 \w+\|DEVICE\|Memory\|Low-End\|Network\|Medium""").containsMatchIn(screen))
    }

    @Test
    fun pauseShowsTheCastFromTmdb() {
        tmdb.startForApp()
        // The same fake stands for TMDB's image host.
        val undo = hosts.StandInHosts.route(tmdb, "image.tmdb.org")
        start()
        // OK pauses; Back (twice: the first one only drops Compose's own focus) hides the controls and the paused
        // player shows who is in the film: the actor with his picture (Coil's), the director with his initial.
        keys("OK")
        assertTrue(!player.isPlaying)
        keys("BACK", "BACK")
        playUntil("cast") { "Keanu Reeves" in Screen.text(activity).also { Screen.press(activity, "text:") } }
        assertEquals(listOf("CAST AND CREW", "Keanu Reeves", "Neo", "L", "Lana Wachowski", "Director"), Screen.text(activity))
        playUntil("the actor's picture") { "/t/p/w185/kr.jpg" in asked }
        undo()
    }

    @Test
    fun upNextShowsNearTheEndOfAnEpisode() {
        tmdb.startForApp()
        runBlocking { SettingsDataStore.getInstance(app).setUpNextFallbackTvSeconds(10) }
        start("1399", isMovie = false)
        // The user skips near the end of the 40 s episode: the card for the next one (TMDB's season) comes 10 s
        // before the end and counts down, with the focus on its play button.
        player.seekTo(27_000)
        playUntil("up next") { "S1:E2 \u2022 The Kingsroad" in Screen.text(activity).also { Screen.press(activity, "text:") } }
        assertTrue(player.currentPosition >= 30_000)
        playUntil("up next focused") { focus.getCurrentFocusedId() == "up_next_play_button" }
        // OK plays it now (PlayerActivity's caller gives no next-episode action): the card goes.
        keys("OK")
        assertFalse(Screen.text(activity).toString(), "S1:E2 \u2022 The Kingsroad" in Screen.text(activity))
    }

    @Test
    fun subtitleTrackPickedInTheOverlay() {
        start()
        keys("DPAD_UP", "DPAD_UP")
        assertEquals("player_subtitles_btn", focus.getCurrentFocusedId())
        // OK opens the subtitle panel with the film's two embedded text tracks; the second is picked by keys.
        keys("OK")
        playUntil("subtitle overlay") { focus.getCurrentFocusedId() == "subtitle_overlay_toggle_smart" }
        // The system-language switch turned off shows the preferred-language picker; on again hides it.
        keys("DPAD_DOWN", "OK")
        assertEquals("subtitle_overlay_toggle_lang", focus.getCurrentFocusedId())
        playUntil("language picker") { "Preferred language" in Screen.text(activity) }
        assertFalse(runBlocking { SettingsDataStore.getInstance(app).subtitleUseSystemLanguage.first() })
        keys("OK")
        playUntil("language picker gone") { "Preferred language" !in Screen.text(activity) }
        keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN")
        assertEquals("subtitle_overlay_track_1", focus.getCurrentFocusedId())
        val names = extractEmbeddedSubtitles(player).map { it.displayName() }
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(names + "Off"))
        keys("OK")
        playUntil("subtitle track") { player.currentTracks.groups[4].isSelected }
        assertTrue(!player.currentTracks.groups[3].isSelected)
        // "Off" above the tracks turns the subtitles off.
        keys("DPAD_UP", "DPAD_UP")
        assertEquals("subtitle_overlay_track_none", focus.getCurrentFocusedId())
        keys("OK")
        playUntil("subtitles off") { !player.currentTracks.groups[4].isSelected && !player.currentTracks.groups[3].isSelected }
    }

    @Test
    fun embeddedSubtitlePickedById() {
        start()
        // The overlay's and auto-apply's selection: the second English text track (group 4), by its listed id.
        val sdh = extractEmbeddedSubtitles(player)[1]
        assertEquals("4_0", sdh.id)
        applySubtitleTrack(player, sdh.id, sdh.lang)
        playUntil("subtitle track") { player.currentTracks.groups[4].isSelected }
        assertTrue(!player.currentTracks.groups[3].isSelected)
    }
}
