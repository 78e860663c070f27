package com.talvinex.hegemonlauncher.player

import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.data.addon.AddonClient
import com.talvinex.hegemonlauncher.data.addon.AddonRepository
import com.talvinex.hegemonlauncher.data.addon.installAddon
import com.talvinex.hegemonlauncher.database.AddonDatabase
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.SecureStorage
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** D1 from the program's start: Play in a movie's detail (behind the entitlement check) lists a fake addon's streams; OK plays one, the player's next-stream button the other. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PlayerFromStartTest {
    @get:Rule val tmp = TemporaryFolder()
    private var film = ""
    private var noStreams = false

    // TMDB (through HttpClientProvider.client, sent here by a test interceptor) and an addon installed by its manifest URL.
    private val fake = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            val body = when (session.uri) {
                "/3/movie/603" -> """{"id":603,"title":"The Matrix","overview":"A hacker learns what the Matrix really is.",
                    "release_date":"1999-03-30","vote_average":8.2,"genres":[{"id":28,"name":"Action"}],"runtime":136}"""
                "/3/movie/603/external_ids" -> """{"id":603,"imdb_id":"tt0133093"}"""
                "/manifest.json" -> """{"id":"org.fake","name":"Fake","version":"1.0","description":null,"resources":["stream"],"types":["movie"],"idPrefixes":["tt"]}"""
                "/stream/movie/tt0133093.json" -> if (noStreams) """{"streams":[]}""" else """{"streams":[{"url":"$film","name":"Fake\n1080p","title":"The.Matrix.1999.1080p.mkv"},
                    {"url":"$film?alt","name":"Fake\n720p","title":"The.Matrix.1999.720p.mkv"}]}"""
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }
    private var undo: () -> Unit = {}

    @After
    fun stop() { undo(); fake.stop() }

    private fun playerView(v: View): PlayerView? =
        v as? PlayerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { playerView(g.getChildAt(it)) } }

    @Test
    fun playInDetailPicksTheAddonStreamAndPlaysIt() {
        val app = RuntimeEnvironment.getApplication()
        film = longFilm(tmp).toString()
        fake.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        undo = FakeHosts.redirect(HttpClientProvider.client, fake.listeningPort)
        val activity = Screen.launch().get() as MainActivity
        Screen.endTrial(activity)
        runBlocking<Unit> { AddonRepository(AddonDatabase.getDatabase(app).stremioAddonDao(), AddonClient(), SettingsDataStore.getInstance(app))
            .installAddon("http://127.0.0.1:${fake.listeningPort}/manifest.json") }
        val focus = TVFocusManager.getInstance()
        // A card's OK opens the detail this way.
        activity.showMovieDetails(Movie("603", "The Matrix", releaseDate = "1999-03-30"))
        FakeHosts.waitFor("detail") {
            Screen.press(activity, "text:")
            "A hacker learns what the Matrix really is." in Screen.text(activity) && focus.isFocusable("movie_603_header_play_button")
        }
        // The detail takes the focus on its back button, Down leads to Play.
        FakeHosts.waitFor("focus on the detail") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "movie_603_header_back_button" }
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("movie_603_header_play_button", focus.getCurrentFocusedId())

        // Unpaid (the trial over, no account): Play does nothing.
        Screen.press(activity, "OK")
        assertNull(activity.streamOverlayState.value)
        // The app's own 7-day trial, started again now; the open detail's Play takes it up once the focus has moved.
        SecureStorage.getInstance(app).saveToken("billing", BillingManager.TOKEN_TRIAL_STARTED, System.currentTimeMillis().toString())
        activity.billingManager.checkLocalStatus()
        Screen.press(activity, "DPAD_UP")
        Screen.press(activity, "DPAD_DOWN")
        // The addon answering no streams (twice: the list asks again after 2 s): the overlay says so; Back closes it.
        noStreams = true
        Screen.press(activity, "OK")
        FakeHosts.waitFor("no streams") { Screen.press(activity, "text:"); Screen.text(activity).containsAll(listOf("Error loading streams", "No streams available")) }
        Screen.press(activity, "BACK")
        FakeHosts.waitFor("list closed") { Screen.press(activity, "text:"); activity.streamOverlayState.value == null }
        noStreams = false
        FakeHosts.waitFor("focus back on the detail") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "movie_603_header_back_button" }
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "OK")
        // The addon's stream list opens and takes the focus.
        FakeHosts.waitFor("stream list focused") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "stream_0" }
        assertEquals(MainActivity.StreamOverlayState.SELECTION, activity.streamOverlayState.value)

        Screen.press(activity, "OK")
        FakeHosts.waitFor("playing") { Screen.press(activity, "text:"); activity.streamOverlayState.value == MainActivity.StreamOverlayState.PLAYING }
        assertEquals(film, activity.selectedStreamUrl.value)
        assertEquals(film, playerView(activity.window.decorView)!!.player!!.currentMediaItem?.localConfiguration?.uri.toString())
        val screen = Screen.text(activity)
        assertTrue(screen.toString(), screen.containsAll(listOf("The Matrix", "0:48")))

        // The controls' top row (subtitles, audio, next stream): the next-stream button plays the list's other stream.
        FakeHosts.waitFor("controls") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "player_playpause_btn" }
        listOf("DPAD_UP", "DPAD_UP", "DPAD_RIGHT", "DPAD_RIGHT").forEach { Screen.press(activity, it) }
        assertEquals("player_next_stream_btn", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        FakeHosts.waitFor("next stream") { Screen.press(activity, "text:"); activity.selectedStreamUrl.value == "$film?alt" }
    }
}
