package com.talvinex.hegemonlauncher.player

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.Device
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.SecureStorage
import hosts.TrackerStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * From the program's start: Play in a catalogue movie's detail (behind the entitlement check) lists the addon's
 * stream (torrentio's stand-in, installed by its manifest URL); OK plays it, and the player's START scrobble reaches the
 * signed-in Trakt account of its stand-in, which keeps the playback; the player's next-stream button plays the other
 * stream. Before the addon is installed, the list says it has no streams. Back on Home, the Watch Next row shows the film.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PlayerFromStartTest {
    @Test
    fun playInDetailPicksTheAddonStreamAndPlaysIt() {
        val app = RuntimeEnvironment.getApplication()
        val (token, refresh) = TrackerStore.trakt.issue(30L * 86_400)
        Device.signedIn(app, "trakt", mapOf("access_token" to token, "refresh_token" to refresh,
            "expires_at" to (System.currentTimeMillis() + 30L * 86_400_000L).toString()))
        // The addon's film is 40 s long: scrobbled with no minimum length set (as PlayerScrobbleTest).
        app.profilePrefs("global_scrobble_settings").edit().putInt("min_duration_minutes", 0).commit()
        val activity = Screen.launch().get() as MainActivity
        Screen.endTrial(activity)
        val focus = TVFocusManager.getInstance()
        // A card's OK opens the detail this way.
        activity.showMovieDetails(Movie("900101", "The Lantern Keeper"))
        FakeHosts.waitFor("detail") { Screen.press(activity, "text:"); focus.isFocusable("movie_900101_header_play_button") }
        // The detail takes the focus on its back button, Down leads to Play.
        FakeHosts.waitFor("focus on the detail") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "movie_900101_header_back_button" }
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("movie_900101_header_play_button", focus.getCurrentFocusedId())

        // Unpaid (the trial over, no account): Play does nothing.
        Screen.press(activity, "OK")
        assertNull(activity.streamOverlayState.value)
        // The app's own 7-day trial, started again now; the open detail's Play takes it up once the focus has moved.
        SecureStorage.getInstance(app).saveToken("billing", BillingManager.TOKEN_TRIAL_STARTED, System.currentTimeMillis().toString())
        activity.billingManager.checkLocalStatus()
        Screen.press(activity, "DPAD_UP")
        Screen.press(activity, "DPAD_DOWN")
        // No addon gives streams yet: the overlay says so; Back closes it.
        Screen.press(activity, "OK")
        FakeHosts.waitFor("no streams") { Screen.press(activity, "text:"); Screen.text(activity).containsAll(listOf("Error loading streams", "No streams available")) }
        Screen.press(activity, "BACK")
        FakeHosts.waitFor("list closed") { Screen.press(activity, "text:"); activity.streamOverlayState.value == null }
        FakeHosts.installAddon(app)
        FakeHosts.waitFor("focus back on the detail") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "movie_900101_header_back_button" }
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "OK")
        // The addon's stream list opens and takes the focus.
        FakeHosts.waitFor("stream list focused") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "stream_0" }
        assertEquals(MainActivity.StreamOverlayState.SELECTION, activity.streamOverlayState.value)

        Screen.press(activity, "OK")
        FakeHosts.waitFor("playing") { Screen.press(activity, "text:"); activity.streamOverlayState.value == MainActivity.StreamOverlayState.PLAYING }
        assertEquals(activity.selectedStreamUrl.value, Screen.player(activity)!!.currentMediaItem?.localConfiguration?.uri.toString())
        // The player runs the addon's film (40 s).
        assertTrue(Screen.text(activity).toString(), "0:40" in Screen.text(activity))
        // Once enough has played, the START scrobble: the stand-in keeps the movie's playback.
        FakeHosts.waitFor("scrobble kept") { Screen.press(activity, "text:"); synchronized(TrackerStore.trakt) { TrackerStore.trakt.playback.any { !it.show && it.tmdb == 900101 } } }

        // The controls' top row (subtitles, audio, next stream): the next-stream button plays the list's other stream.
        val first = activity.selectedStreamUrl.value
        FakeHosts.waitFor("controls") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "player_playpause_btn" }
        // They hide on their own after 5 s; a key shows them again, with the focus on play/pause, whose OK pauses (paused,
        // they stay).
        FakeHosts.waitFor("controls hidden") {
            Screen.press(activity, "text:"); !focus.isFocusable("player_playpause_btn") && activity.playerViewModel?.getShowControls?.invoke() == false
        }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("controls shown") { Screen.press(activity, "text:"); focus.isFocusable("player_playpause_btn") && focus.getCurrentFocusedId() == "player_playpause_btn" }
        listOf("OK", "DPAD_UP", "DPAD_UP", "DPAD_RIGHT", "DPAD_RIGHT").forEach { Screen.press(activity, it) }
        assertEquals("player_next_stream_btn", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        FakeHosts.waitFor("next stream") { Screen.press(activity, "text:"); activity.selectedStreamUrl.value.let { it != null && it != first } }

        // Paused, the controls stay up: Back hides them first. Back then leaves the player for the detail, and the detail
        // for Home: its first row, Watch Next, now holds the film whose progress the player stored (the row follows the
        // Watch Next table), and Down reaches its card.
        Screen.press(activity, "BACK")
        FakeHosts.waitFor("controls closed") { Screen.press(activity, "text:"); activity.playerViewModel?.getShowControls?.invoke() == false }
        Screen.press(activity, "BACK")
        FakeHosts.waitFor("detail again") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "movie_900101_header_back_button" }
        Screen.press(activity, "BACK")
        FakeHosts.waitFor("Watch Next card") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "content_row_0_item_0" }
        assertEquals(Screen.text(activity).toString(), "The Lantern Keeper", Screen.text(activity).first())
    }
}
