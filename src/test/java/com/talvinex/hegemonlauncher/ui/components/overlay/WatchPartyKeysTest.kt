package com.talvinex.hegemonlauncher.ui.components.overlay

import android.app.Application
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.player.longFilm
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.p2p.P2pTestSupport
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.RecTarget
import com.talvinex.hegemonlauncher.p2p.rooms.WatchPartyStatus
import com.talvinex.hegemonlauncher.social.P2pBootstrap
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * M6: Echo -> Rooms -> a title recommended in the room -> card options -> "Watch party": the party is scheduled in the
 * room; started, it plays the title (a fake addon's stream) with the party's HUD and buttons in the player; once the
 * player closes, the other room's title opens its card options.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WatchPartyKeysTest : WatchPartyPlayerSetup() {
    @Test
    fun watchPartyFromCardOptionsIsScheduledInTheRoom() {
        val app = RuntimeEnvironment.getApplication()
        P2pBootstrap.setEnabled(app, true, GlobalScope)
        val runtime = P2pTestSupport.runtime()
        val room = runBlocking {
            MovieDatabase.getDatabase(app).movieDao().upsertMovieEntity(FakeHosts.movieEntity("603", "Harbor Lights"))
            MovieDatabase.getDatabase(app).movieDao().upsertMovieEntity(FakeHosts.movieEntity("604", "Quiet Tides"))
            runtime.createRoom("Sci-fi club")!!.also { runtime.recs.send(RecTarget.Room(it.roomId), MovieRef(604, MediaType.MOVIE), null) }
            runtime.createRoom("Movie night")!!.also { runtime.recs.send(RecTarget.Room(it.roomId), MovieRef(603, MediaType.MOVIE), null) }
        }
        runtime.socialSnapshot().requestRefresh()
        val activity = Screen.launch().get()
        fun go(key: String, id: String) = Screen.go(activity, key, id)
        for ((key, id) in listOf("DPAD_RIGHT" to "tab_4", "DPAD_DOWN" to "social_sub_friends_chip",
                "DPAD_RIGHT" to "social_sub_rooms_chip")) go(key, id)
        Screen.press(activity, "OK")
        FakeHosts.waitFor("room row: ${Screen.text(activity)}") { Screen.press(activity, "text:"); "Movie night" in Screen.text(activity) }
        go("DPAD_DOWN", "social_rooms_row_0_item_0")
        Screen.holdOk(activity)  // opens the card's options
        FakeHosts.waitFor("card options") { Screen.press(activity, "text:"); "Watch party" in Screen.text(activity) }
        // Details | Mark as watched / Add to list | Send to / Watch party -> its panel (first free slot): date, time,
        // pause, chat, Create.
        FakeHosts.waitFor("options on Details") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "overlay_movie_603_details" }
        for ((key, id) in listOf("DPAD_DOWN" to "overlay_movie_603_addtolist",
                "DPAD_DOWN" to "overlay_movie_603_watchparty", "OK" to "wp_date", "DPAD_DOWN" to "wp_time",
                "DPAD_DOWN" to "wp_pause", "DPAD_DOWN" to "wp_chat", "DPAD_DOWN" to "wp_create")) go(key, id)
        Screen.press(activity, "OK")
        // Scheduled: the panel closes back onto its card-options button, and the room holds my party for the title ...
        FakeHosts.waitFor("panel closed, at ${focus.getCurrentFocusedId()}") { Screen.idle(100); focus.getCurrentFocusedId() == "overlay_movie_603_watchparty" }
        val party = runBlocking { runtime.watchParties(room.roomId) }.single()
        assertEquals(MovieRef(603, MediaType.MOVIE), party.movie)
        assertTrue(party.iAmMaster && party.party?.status == WatchPartyStatus.SCHEDULED)
        // ... which the panel, opened again, offers its host to start.
        go("OK", "wp_start")

        // Started: the title's stream list opens, and its stream plays with the party's HUD and its host's buttons
        // (End, Keep watching alone, Chat) left of the player's own.
        serveStream(app)
        Screen.press(activity, "OK")
        FakeHosts.waitFor("stream list, at ${focus.getCurrentFocusedId()}") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "stream_0" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("player with the HUD: ${Screen.text(activity)}") {
            Screen.press(activity, "text:")
            (activity as MainActivity).streamOverlayState.value == MainActivity.StreamOverlayState.PLAYING && "0 joined" in Screen.text(activity)
        }
        FakeHosts.waitFor("party buttons") { Screen.press(activity, "text:"); focus.isFocusable("player_wp_chat_btn") }
        focus.requestFocus(0L, "player_subtitles_btn")
        // Chat opens the party's chat panel; then Keep watching alone and End.
        go("DPAD_LEFT", "player_wp_chat_btn")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("chat panel") { Screen.press(activity, "text:"); "Say something" in Screen.text(activity) && focus.isFocusable("player_wp_chat_mic") }
        for ((key, id) in listOf("DPAD_LEFT" to "player_wp_leave_btn", "DPAD_LEFT" to "player_wp_end_btn")) go(key, id)
        // End asks once more, then ends the party for everyone: the HUD goes, and the room retracts the party.
        Screen.press(activity, "OK")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("HUD gone") { Screen.press(activity, "text:"); "0 joined" !in Screen.text(activity) }
        assertTrue(runBlocking { runtime.watchParties(room.roomId) }.none { it.party?.status == WatchPartyStatus.STARTED })
        // Back hides the controls and Back again leaves the player, onto the party's card in the Echo tab (the closing
        // panels left it selected); a held OK on the other room's card opens that title's options.
        Screen.press(activity, "BACK")
        for ((key, id) in listOf("BACK" to "social_rooms_row_0_item_0", "DPAD_DOWN" to "social_rooms_row_1_item_0")) go(key, id)
        Screen.holdOk(activity)
        FakeHosts.waitFor("options on Details") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "overlay_movie_604_details" }
    }
}

/** The party's title served to the player: TMDB's external ids and a fake addon with one stream of it. */
abstract class WatchPartyPlayerSetup {
    protected val focus: TVFocusManager get() = TVFocusManager.getInstance()
    @get:Rule val tmp = TemporaryFolder()
    private var film = ""
    // TMDB's external ids (through the app's shared client) and an addon with one stream of the title.
    private val fake = FakeHosts.JsonFake { session, _ ->
        when (session.uri) {
            "/3/movie/603/external_ids" -> """{"id":603,"imdb_id":"tt0133093"}"""
            "/manifest.json" -> """{"id":"org.fake","name":"Fake","version":"1.0","description":null,"resources":["stream"],"types":["movie"],"idPrefixes":["tt"]}"""
            "/stream/movie/tt0133093.json" -> """{"streams":[{"url":"$film","name":"Fake\n1080p","title":"Harbor.Lights.1080p.mkv"}]}"""
            else -> null
        }
    }

    @After
    fun stop() = fake.stop()

    /** The fake addon's stream of the title, its addon installed. */
    protected fun serveStream(app: Application) {
        film = longFilm(tmp).toString()
        fake.startForApp()
        FakeHosts.installAddon(app, "http://127.0.0.1:${fake.listeningPort}/manifest.json")
    }
}
