package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.billing.WebAccountStore
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.database.AddonDatabase
import com.talvinex.hegemonlauncher.spotlight.SpotlightSourceType
import fi.iki.elonen.NanoHTTPD
import java.net.HttpURLConnection
import java.net.URL
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.globalscrobble.GlobalScrobbleManager
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.Device
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.spotlight.SpotlightConfig
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Switches of the App settings pages, changed by the remote's keys and kept in the app's settings stores. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SettingsTogglesKeysTest {
    private val focus get() = TVFocusManager.getInstance()

    /** Flying border, icon style, main-menu style, UI scaling: all on the Appearance page. */
    @Test
    fun appearanceSwitchesAreKept() {
        val activity = open(category = 0, page = 0)
        val store = SettingsDataStore.getInstance(activity)
        go(activity, "DPAD_RIGHT", "app_settings_launcher_mode")
        go(activity, "DPAD_DOWN", "app_settings_flying_border_toggle")
        val border = runBlocking { store.enableFlyingBorder.first() }
        Screen.press(activity, "OK")
        assertTrue("flying border", Screen.settled { runBlocking { store.enableFlyingBorder.first() } == !border })

        for (id in listOf("app_settings_glass_toggle", SKIN_FACTORY_ID, ICON_MODE_ID, ICON_STYLE_TOGGLE_ID)) go(activity, "DPAD_DOWN", id)
        Screen.press(activity, "OK")
        assertTrue("icon styles on", Screen.settled { runBlocking { store.iconStyleSelection.first() }.enabled })
        Screen.shows(activity, activity.getString(R.string.icon_style_editor_title))

        val side = runBlocking { store.mainMenuStyle.first() }.side
        downTo(activity, MAIN_MENU_POSITION_ID)
        Screen.press(activity, "OK")
        assertTrue("menu side", Screen.settled { runBlocking { store.mainMenuStyle.first() }.side != side })

        for (id in listOf("app_settings_main_menu_auto_hide", "app_settings_main_menu_dock", THEMES_ID, DENSITY_HEADER_ID)) go(activity, "DPAD_DOWN", id)
        go(activity, "OK", DENSITY_HEADER_ID)
        for (i in 10..12) go(activity, "DPAD_DOWN", "app_settings_content_item_$i")
        Screen.press(activity, "OK")
        assertEquals(0.75f, activity.profilePrefs("density_manager_prefs").getFloat("density_scale_factor", 1f))
        Screen.shows(activity, activity.getString(R.string.ui_scaling) + ": " + activity.getString(R.string.scaling_small))
    }

    /** Spotlight page: a shown element (settings store) and a source (the spotlight's own config). */
    @Test
    fun spotlightSettingsAreKept() {
        val activity = open(category = 0, page = 1)
        val store = SettingsDataStore.getInstance(activity)
        go(activity, "DPAD_RIGHT", "app_settings_content_item_11")
        Screen.press(activity, "OK")
        assertTrue("logo hidden", Screen.settled { !runBlocking { store.spotlightShowLogo.first() } })
        go(activity, "DPAD_DOWN", "app_settings_content_item_12")
        Screen.press(activity, "OK")
        assertTrue("description hidden", Screen.settled { !runBlocking { store.spotlightShowPlot.first() } })
        assertTrue(SpotlightConfig.load(activity).enabledSources.contains(SpotlightSourceType.WATCH_NEXT_HEGEMON))
        downTo(activity, "app_settings_content_item_source_0")
        Screen.press(activity, "OK")
        assertTrue("source off", Screen.settled { SpotlightSourceType.WATCH_NEXT_HEGEMON !in SpotlightConfig.load(activity).enabledSources })
        // Home (Back leaves the page, Back again App settings): its spotlight shows its title without the description, which
        // stays only as the title's label until the title's tagline replaces it.
        Screen.press(activity, "BACK")
        go(activity, "BACK", "tab_2")
        FakeHosts.waitFor("the spotlight's title") { Screen.press(activity, "text:"); Screen.text(activity).any { t -> hosts.Catalogue.titles.any { it.name == t } } }
        repeat(5) { Screen.press(activity, "text:") }
        val text = Screen.text(activity)
        val shown = hosts.Catalogue.titles.first { it.name in text }
        assertEquals(text.toString(), 1, text.count { it == shown.overview } + text.count { it == shown.tagline })
    }

    /** Streaming providers stay behind the premium check; once the trial is over the user sees the gate, not the list. */
    @Test
    fun streamingProvidersShowThePremiumGate() {
        val activity = open(category = 1, page = 5)
        Screen.endTrial(activity)
        Screen.shows(activity, activity.getString(R.string.streaming_lifetime_required_message))
        assertEquals("the menu keeps the focus", "app_settings_menu_item_5", focus.getCurrentFocusedId())
        go(activity, "DPAD_RIGHT", "streaming_provider_default_dropdown")
        Screen.shows(activity, activity.getString(R.string.premium_choose_lifetime))
        assertFalse("no provider list", Screen.text(activity).contains(activity.getString(R.string.streaming_provider_none)))
    }

    /**
     * In the trial, the streaming providers page shows its countdown, whose "More days" and lifetime buttons the
     * keys reach; "More days" links the TV to a web account by device code (the account stand-in approves it), and the
     * user stays in the app's trial, unpaid.
     */
    @Test
    fun trialCountdownShowsOverTheStreamingProviders() {
        val activity = open(category = 1, page = 5)
        Screen.shows(activity, activity.getString(R.string.trial_days_left, 6))
        // Under it the page says what it is for and what the default app is used for.
        Screen.shows(activity, activity.getString(R.string.streaming_provider_settings_desc))
        Screen.shows(activity, activity.getString(R.string.streaming_provider_default_desc))
        go(activity, "DPAD_RIGHT", "streaming_provider_default_dropdown")
        go(activity, "DPAD_UP", "trial_lifetime_button")
        go(activity, "DPAD_LEFT", "trial_more_days_button")
        Screen.press(activity, "OK")
        Screen.shows(activity, activity.getString(R.string.web_account_title))
        assertTrue("a device code", Screen.text(activity).any { it.matches(Regex("[A-Z2-9]{8}")) })
        // Approved at the app's second poll: the link's dialog goes on to its invite, whose Close ends it.
        Screen.shows(activity, activity.getString(R.string.web_account_invite_body, "account-portal.example"), tries = 60)
        assertTrue(WebAccountStore(activity).hasSecret())
        Screen.press(activity, "OK")
        assertTrue(Screen.settled { Screen.popups(activity).isEmpty() })
        assertEquals(BillingManager.SubscriptionStatus.TRIAL, (activity as MainActivity).billingManager.billingState.value.status)
    }

    /** The addon web page's server started by keys installs an addon; its row is switched off and deleted by keys. */
    // Robolectric runs no LazyColumn prefetch, so the card below the viewport (the web page server) and the addon rows
    // under its QR code would never be composed and could not take the focus: the window is made tall enough to hold
    // them, with room to spare (at 1200dp the addon rows fell below the window on some machines).
    @Test
    @Config(qualifiers = "w960dp-h2400dp-television-xhdpi")
    fun streamAddonsAreInstalledSwitchedAndDeleted() {
        val manifests = object : NanoHTTPD("127.0.0.1", 0) {
            override fun serve(session: IHTTPSession): Response = newFixedLengthResponse(Response.Status.OK, "application/json",
                """{"id":"org.test.subs","name":"Test subs","version":"1.0","description":"","resources":["subtitles"],"types":["movie"],"idPrefixes":["tt"]}""")
        }.apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
        try {
            val activity = open(category = 3, page = 6)
            go(activity, "DPAD_RIGHT", "smart_autoplay_toggle")
            downTo(activity, "internal_player_server_button")
            Screen.press(activity, "OK")
            Screen.shows(activity, activity.getString(R.string.settings_player_server_scan_qr))
            val (port, query) = Screen.text(activity).firstNotNullOf { Regex("http://.*:(\\d+)/(\\?token=\\w+)").find(it)?.destructured }
            val conn = URL("http://127.0.0.1:$port/api/addons$query").openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write("""{"manifestUrl":"http://127.0.0.1:${manifests.listeningPort}/manifest.json"}""".toByteArray()) }
            assertEquals(200, conn.responseCode)
            val dao = AddonDatabase.getDatabase(activity).stremioAddonDao()
            // The page lists the stored addon once the database's change reaches it on threads of their own: on a loaded
            // machine (three test JVMs and a compile) that came after the default 20 rounds.
            Screen.shows(activity, "Test subs", tries = 60)
            go(activity, "DPAD_DOWN", "internal_player_toggle_0")
            Screen.press(activity, "OK")
            assertTrue("disabled", Screen.settled { runBlocking { dao.observeEnabledAddons().first() }.isEmpty() })
            assertEquals(listOf("org.test.subs"), runBlocking { dao.observeAllAddons().first() }.map { it.id })
            go(activity, "DPAD_RIGHT", "internal_player_delete_0")
            Screen.press(activity, "OK")
            assertTrue("deleted", Screen.settled { runBlocking { dao.observeAllAddons().first() }.isEmpty() })
        } finally {
            manifests.stop()
        }
    }

    /** Signed in to SIMKL, the Simkl card's dialog opens on the global scrobble switch; OK turns it off for the scrobbler. */
    @Test
    fun simklGlobalScrobbleIsSwitchedOff() = withSimkl { activity, _ ->
        assertTrue(GlobalScrobbleManager(activity, null).isScrobbleEnabled())
        Screen.press(activity, "OK")
        assertTrue("scrobble off", Screen.settled { !GlobalScrobbleManager(activity, null).isScrobbleEnabled() })
    }

    /** The calendar switch is kept and, turned on, loads the SIMKL calendar filtered by the user's watchlist. */
    @Test
    fun simklCalendarSyncIsSwitchedOnAndLoadsTheCalendar() = withSimkl { activity, asked ->
        go(activity, "DPAD_DOWN", "simkl_calendar_toggle")
        Screen.press(activity, "OK")
        assertTrue("stored", Screen.settled { activity.profilePrefs("simkl_settings").getBoolean("calendar_sync_enabled", false) })
        assertTrue("calendar fetched", Screen.settled { "/calendar/tv.json" in asked && "/sync/all-items/shows" in asked })
        assertTrue("one watchlist show upcoming", Screen.settled { ShadowLog.getLogsForTag("SimklViewModel").any { it.msg == "calendar sync: 1" } })
    }

    /** The watch-status switch is kept where the Trakt/SIMKL watched sync reads it. */
    @Test
    fun simklWatchStatusSyncIsSwitchedOff() = withSimkl { activity, _ ->
        go(activity, "DPAD_DOWN", "simkl_calendar_toggle")
        go(activity, "DPAD_DOWN", "simkl_watch_status_toggle")
        assertTrue(SimklViewModel.isSyncWatchStatusEnabled(activity))
        Screen.press(activity, "OK")
        assertTrue("watch status off", Screen.settled { !SimklViewModel.isSyncWatchStatusEnabled(activity) })
    }

    /** Signed in to SIMKL (token store), its requests sent to a local fake; Accounts page, Simkl card, OK. */
    private fun withSimkl(body: (Activity, MutableList<String>) -> Unit) {
        val asked = java.util.Collections.synchronizedList(mutableListOf<String>())
        val simkl = object : NanoHTTPD("127.0.0.1", 0) {
            override fun serve(session: IHTTPSession): Response {
                asked += session.uri
                val json = when (session.uri) {
                    "/calendar/tv.json" -> """[{"title":"Next","ids":{"simkl_id":11}},{"title":"Other","ids":{"simkl_id":22}}]"""
                    "/sync/all-items/shows" -> """{"shows":[{"show":{"title":"Next","ids":{"simkl":11}}}]}"""
                    "/calendar/anime.json", "/calendar/movie_release.json" -> "[]"
                    else -> "{}"
                }
                return newFixedLengthResponse(Response.Status.OK, "application/json", json)
            }
        }.apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
        val undo = FakeHosts.redirect(HttpClientProvider.client, simkl.listeningPort)
        try {
            // The app's SIMKL client reads a SecureStorage of this run's application (getInstance may hold an earlier test's).
            Device.signedIn(RuntimeEnvironment.getApplication(), "simkl", mapOf("access_token" to "test-token", "username" to "tester"))
            val activity = open(category = 2, page = 4)
            go(activity, "DPAD_RIGHT", "trakt_card")
            go(activity, "DPAD_DOWN", "simkl_card")
            go(activity, "OK", "simkl_global_scrobble_toggle")
            body(activity, asked)
        } finally {
            undo()
            simkl.stop()
        }
    }

    private fun open(category: Int, page: Int): Activity {
        val activity = Screen.launch().get()
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT")) Screen.press(activity, key)
        go(activity, "OK", "settings_profile_pill")
        go(activity, "DPAD_DOWN", "settings_app_tile")
        go(activity, "OK", "app_settings_cat_0")
        for (i in 1..category) go(activity, "DPAD_DOWN", "app_settings_cat_$i")
        go(activity, "OK", null)
        downTo(activity, "app_settings_menu_item_$page")
        return activity
    }

    /** DOWN until the launcher's focus reaches [id]. */
    private fun downTo(activity: Activity, id: String) {
        repeat(20) { if (focus.getCurrentFocusedId() != id) go(activity, "DPAD_DOWN", null) }
        assertEquals(id, focus.getCurrentFocusedId())
    }

    /** One key, then the launcher's focus must reach [id] (or just move, for null). */
    private fun go(activity: Activity, key: String, id: String?) {
        val before = focus.getCurrentFocusedId()
        Screen.press(activity, key)
        Screen.settled { if (id == null) focus.getCurrentFocusedId() != before else focus.getCurrentFocusedId() == id }
        if (id != null) assertEquals("after $key", id, focus.getCurrentFocusedId())
    }

    /** The screen comes to show [text]. */
}
