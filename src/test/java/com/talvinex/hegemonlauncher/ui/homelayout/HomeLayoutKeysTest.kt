package com.talvinex.hegemonlauncher.ui.homelayout

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import com.talvinex.hegemonlauncher.Device
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightInfoZone
import hosts.Entry
import hosts.TrackerStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the program's start: Settings -> Appearance -> Home layout, the Bento preset chosen by keys. The user is
 * signed in to Trakt (its stand-in) with calendar sync on and a show on the watchlist; the home's calendar sync follows
 * it, and the Bento layout's Up next tile shows its upcoming episodes from the stand-in's calendar.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class HomeLayoutKeysTest {
    private val focus get() = TVFocusManager.getInstance()

    @Test
    fun choosingAPresetByKeysIsStoredAndShownOnHome() {
        val app = RuntimeEnvironment.getApplication()
        val (token, refresh) = TrackerStore.trakt.issue(30L * 86_400)
        Device.signedIn(app, "trakt", mapOf("access_token" to token, "refresh_token" to refresh,
            "expires_at" to (System.currentTimeMillis() + 30L * 86_400_000L).toString(), "calendar_sync_enabled" to "true"))
        // Orbit Nine (catalogue show 910201), on the Trakt watchlist: its next episode (S2E4) airs tomorrow.
        synchronized(TrackerStore.trakt) { TrackerStore.trakt.watchlist += Entry(TrackerStore.trakt.nextId(), true, 910201) }
        val activity = Screen.launch().get()
        val store = SettingsDataStore.getInstance(activity)
        assertFalse("classic home at start", Screen.text(activity).contains("Continue watching"))
        layoutList(activity)
        assertTrue(Screen.text(activity).contains("Home layout: My layout"))

        // The list opens under its row: factory default, then the built-ins Cinema, Showcase, Bento.
        Screen.press(activity, "OK")
        assertTrue(Screen.text(activity).containsAll(listOf("●  My layout", "○  Cinema", "○  Showcase", "○  Bento")))
        for (i in 0..2) go(activity, "DPAD_DOWN", "app_settings_layout_item_$i")
        Screen.press(activity, "OK")
        assertTrue("kept", Screen.settled { runBlocking { store.layoutId.first() } == "showcase" })

        // Showcase: its spotlight panel on the right (40 %), the rows on the left beside it. Down to the first row,
        // Right to its second card: the spotlight, on the right half, shows that title at the bottom of its panel, and
        // the rows' lists (the focused card's among them) end left of it.
        repeat(2) { Screen.press(activity, "BACK") }
        for (key in listOf("DPAD_DOWN", "DPAD_DOWN")) Screen.press(activity, key)
        go(activity, "DPAD_RIGHT", "content_row_0_item_1")
        val names = hosts.Catalogue.titles.map { it.name }.toSet()
        assertTrue(Screen.settled { Screen.textNodes(activity).any { it.second in names } })
        val title = Screen.textNodes(activity).first { it.second in names }.third
        // The scrolling lists on screen: the home's rows.
        val rows = Screen.semanticsNodes(activity).map { it.second }.filter { it.config.contains(SemanticsActions.ScrollToIndex) }.map { it.boundsInWindow }
        val window = Screen.bitmap(activity)
        assertTrue("rows $rows, the panel's title at $title", title.left > window.width / 2 &&
            rows.isNotEmpty() && rows.all { it.right < title.left })
        // The panel's info sits in its bottom zone, as a side spotlight's does.
        assertTrue("title at $title", title.top >= window.height - SpotlightInfoZone.SIDE_HEIGHT_DP * activity.resources.displayMetrics.density)

        // Back to the list, from the tab bar: Bento.
        repeat(5) { if (focus.getCurrentFocusedId()?.startsWith("tab_") != true) Screen.press(activity, "DPAD_UP") }
        layoutList(activity)
        Screen.press(activity, "OK")
        for (i in 0..3) go(activity, "DPAD_DOWN", "app_settings_layout_item_$i")
        Screen.press(activity, "OK")
        assertTrue("kept", Screen.settled { runBlocking { store.layoutId.first() } == "bento" })
        assertTrue(Screen.settled { Screen.text(activity).contains("Home layout: Bento") })
        // The list closes with the focus back on its row.
        assertEquals("app_settings_layout_select", focus.getCurrentFocusedId())

        // Back to home, which is now drawn as the Bento layout's tiles: Continue watching, Up next (the followed show's
        // episodes of the coming days) and Echo (Trending while there are no friends), beside the catalogue's rows.
        repeat(2) { Screen.press(activity, "BACK") }
        assertTrue(Screen.text(activity).toString(), Screen.settled { Screen.text(activity).containsAll(listOf("Continue watching", "Up next", "Trending", "Home")) })
        val next = Screen.text(activity).let { it.subList(it.indexOf("Up next") + 1, it.indexOf("Trending")) }
        assertEquals(next.toString(), listOf("Orbit Nine", "S2E4"), next.take(2).map { it.substringBefore(" ·") })
        // Under the Continue watching tile's row, its movie's title, year (no rating: it has no votes) and overview
        // (RowTileOverlay), which the tile shows as it grows.
        val shown = hosts.Catalogue.titles.first { it.name == "Orbital Drift" }
        val text = Screen.text(activity)
        val at = text.indexOf(shown.overview)
        assertTrue(text.toString(), at >= 2)
        assertEquals(listOf(shown.name, "${shown.date.year}"), text.subList(at - 2, at))

        // Every spotlight source switched off on the Spotlight page (on by default: Hegemon's Watch Next, trending,
        // Trakt's in progress, followed shows' upcoming, just for you): the Continue tile says it has nothing.
        // Back on the tab bar (the home may first take the focus back to its first tab): Right to the settings button.
        Screen.settled { focus.getCurrentFocusedId() == "tab_2" }
        appSettings(activity)
        go(activity, "DPAD_DOWN", "app_settings_menu_item_1")
        Screen.press(activity, "DPAD_RIGHT")
        for (i in listOf(0, 3, 6, 7, 9)) {
            repeat(30) { if (focus.getCurrentFocusedId() != "app_settings_content_item_source_$i") Screen.press(activity, "DPAD_DOWN") }
            go(activity, "OK", "app_settings_content_item_source_$i")
        }
        repeat(2) { Screen.press(activity, "BACK") }
        Screen.shows(activity, activity.getString(R.string.bento_empty_continue))
    }

    /** From the tab bar: Settings > App settings > Display > Appearance. */
    private fun appSettings(activity: Activity) {
        repeat(3) { if (focus.getCurrentFocusedId() != "settings_button") Screen.press(activity, "DPAD_RIGHT") }
        go(activity, "OK", "settings_profile_pill")
        go(activity, "DPAD_DOWN", "settings_app_tile")
        go(activity, "OK", "app_settings_cat_0")
        go(activity, "OK", "app_settings_menu_item_0")
    }

    /** From the tab bar to Appearance's Home layout row. */
    private fun layoutList(activity: Activity) {
        appSettings(activity)
        go(activity, "DPAD_RIGHT", "app_settings_launcher_mode")
        for (id in listOf("flying_border_toggle", "glass_toggle", "skin_factory", "app_image_mode", "icon_style_toggle", "layout_select"))
            go(activity, "DPAD_DOWN", "app_settings_$id")
    }

    private fun go(activity: Activity, key: String, id: String) {
        Screen.press(activity, key)
        Screen.settled { focus.getCurrentFocusedId() == id }
        assertEquals("after $key", id, focus.getCurrentFocusedId())
    }
}
