package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.mediaserver.MediaServerCatalogSync
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.mediaserver.playbackSyncSource
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import hosts.MediaServer
import hosts.PlaybackSources
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the program's start: Settings > Media servers > Jellyfin, the stand-in server's address, its user and a wrong password typed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class MediaServersSettingsKeysTest {
    /** Home > Settings > Media servers > Jellyfin: the address field focused. */
    private fun openJellyfinForm(activity: Activity) {
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT")) Screen.press(activity, key)
        for ((key, id) in listOf("OK" to "settings_profile_pill", "DPAD_DOWN" to "settings_app_tile", "OK" to "app_settings_cat_0",
                "DPAD_DOWN" to "app_settings_cat_1", "OK" to "app_settings_menu_item_3", "DPAD_DOWN" to "app_settings_menu_item_5",
                "DPAD_DOWN" to "app_settings_menu_item_12", "DPAD_RIGHT" to "mediaservers_card_jellyfin", "OK" to "mediaservers_url")) Screen.go(activity, key, id)
    }

    /** Address, user and [password] typed, then the add's OK: the outcome's message focused. */
    private fun add(activity: Activity, password: String) {
        for (step in listOf("text:" + PlaybackSources.mediaServer.address(), "DPAD_DOWN", "text:" + MediaServer.USER, "DPAD_DOWN", "text:$password", "DPAD_DOWN"))
            Screen.press(activity, step)
        Screen.go(activity, "OK", "mediaservers_message_ok")
    }

    @Test
    fun wrongPasswordIsRefusedWithTheAppsMessage() {
        val activity = Screen.launch().get()
        openJellyfinForm(activity)
        add(activity, "wrong")
        // The server answers 401: the app's own message, and nothing stored.
        Screen.shows(activity, activity.getString(R.string.mediaservers_err_credentials))
        val dao = MediaServerRegistry.getOrCreate(activity).dao
        assertEquals(null, runBlocking { dao.getServerByUid(MediaServer.SERVER_ID) })
    }

    /**
     * The stand-in added with its password; back on Home, the Citadel tab browses its libraries, a title
     * of its newest films plays from its detail with its progress reported to the server, and its shows' row pinned to
     * Home is a Home row filled from the server.
     */
    @Test
    fun addedServerIsBrowsedInTheCitadelTab() {
        val activity = Screen.launch().get()
        openJellyfinForm(activity)
        add(activity, MediaServer.PASSWORD)
        Screen.shows(activity, activity.getString(R.string.mediaservers_added, MediaServer.NAME))
        // Its page (the focus on Test): Up to the Sync switch, whose OK has playback reported to the server.
        val focus = TVFocusManager.getInstance()
        val registry = MediaServerRegistry.getInstance(activity)
        Screen.go(activity, "OK", "mediaservers_ts_0")
        Screen.go(activity, "OK", "mediaservers_test")
        Screen.go(activity, "DPAD_UP", "mediaservers_sync")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("sync on") { Screen.idle(200); runBlocking { registry.dao.getServerByUid(MediaServer.SERVER_ID) }!!.syncPlayback }
        // The server's catalog crawled (its films and its shows) before Citadel loads its rows, whose catalog shelves take
        // the place of the server's own rows of their kind: the app's crawl, 90 s of wall clock after a start (the JVM's
        // earlier test's too), came midway through a loaded machine's keys, its films stored but not yet its shows, and
        // Citadel's shows row was gone (Down reached the next, Unwatched, whose pin card the test pinned). On the CI machine one
        // kick's walk had not stored both within 60 s (never seen here); a walk that a failed page interrupts resumes at the
        // next crawl, as the app's later kicks (each Citadel load's) resume it: the test kicks every 15 s, for up to 3 min.
        val items = MediaServerDatabase.getOrCreate(activity).mediaServerItemDao()
        var kicked = 0L
        FakeHosts.waitFor("the server's catalog", seconds = 180) {
            if (System.currentTimeMillis() - kicked > 15_000) { MediaServerCatalogSync.kick(activity); kicked = System.currentTimeMillis() }
            Screen.idle(200)
            runBlocking { listOf("MOVIE", "SHOW").all { items.findPage(MediaServer.SERVER_ID, listOf(it), 0, 1).isNotEmpty() } }
        }
        // Back: the App settings menu, then Home with the focus on its tab; the Citadel tab follows it, whose screen, once
        // shown, hands the focus on from its tab to its own bar's current tab (the keys' frames may outlast that).
        Screen.press(activity, "BACK")
        Screen.go(activity, "BACK", "tab_2")
        Screen.go(activity, "DPAD_RIGHT", "citadel_tab_0")
        FakeHosts.waitFor("the server's libraries: ${Screen.text(activity)}") { Screen.press(activity, "text:"); Screen.text(activity).containsAll(listOf(MediaServer.NAME, "Movies", "Shows")) }

        // Down to the shows' row, Right to its end, the pin card, whose OK pins the row to Home.
        Screen.go(activity, "DPAD_DOWN", "citadel_row_0_item_0")
        Screen.go(activity, "DPAD_DOWN", "citadel_row_1_item_0")
        do { val at = focus.getCurrentFocusedId(); Screen.press(activity, "DPAD_RIGHT") } while (focus.getCurrentFocusedId() != at)
        assertTrue(Screen.text(activity).toString(), "Pin to home" in Screen.text(activity))
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the card turned to unpin") { Screen.press(activity, "text:"); "Unpin from home" in Screen.text(activity) }
        val rows = ContentRowRepository.getOrCreate(activity).contentRows
        FakeHosts.waitFor("the pinned row on Home: ${rows.value.map { it.title }}") { Screen.idle(200); rows.value.any { it.title == "Recently added shows · ${MediaServer.NAME}" } }
        val row = rows.value.single { it.title == "Recently added shows · ${MediaServer.NAME}" }
        val home = (activity as MainActivity).contentRowViewModel.container.stateFlow
        FakeHosts.waitFor("the Home row's shows") { Screen.press(activity, "text:"); home.value.rowContent[row.id].orEmpty().isNotEmpty() }

        // Up to the films' row; OK opens a film's detail, Down to Play, whose OK plays the server's file in the player.
        Screen.press(activity, "DPAD_UP")
        assertTrue("${focus.getCurrentFocusedId()}", focus.getCurrentFocusedId().orEmpty().startsWith("citadel_row_0_item_"))
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the detail") { Screen.press(activity, "text:"); focus.getCurrentFocusedId().orEmpty().endsWith("_header_back_button") }
        Screen.press(activity, "DPAD_DOWN")
        assertTrue(focus.getCurrentFocusedId().orEmpty().endsWith("_header_play_button"))
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the player") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "player_playpause_btn" && "0:40" in Screen.text(activity) }
        // As it plays, its position reaches the server, whose continue-watching list then holds the film.
        val server = runBlocking { registry.playbackSyncSource(MediaServer.SERVER_ID) }!!
        FakeHosts.waitFor("the progress at the server") {
            Screen.idle(200)
            (runBlocking { server.watchNext(10) } as? Net.Ok)?.value?.continueWatching.orEmpty().any { (it.progress ?: 0f) > 0 }
        }
    }
}
