package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the program's start: a home layout made in the layout factory (Settings > Appearance > Layout factory: tabbed
 * rows, a backdrop spotlight with its Play button), saved and picked as the home layout by keys. Down from the spotlight
 * goes to its Play (the tabbed rows' focus tree), which lists where the title streams, from WatchHub's stand-in (the
 * catalogue's services of the title); OK on the first opens that service's app at the title's page, and so does OK on
 * the second. The tabbed rows' tabs read the rows' titles. Once the trial is over, the same Play shows the lock.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WhereToWatchTest {
    @Test
    fun spotlightPlayListsTheProvidersAndShowsTheLockOnceUnpaid() {
        val activity = Screen.launch().get() as MainActivity
        val focus = TVFocusManager.getInstance()
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT")) Screen.press(activity, key)
        Screen.go(activity, "OK", "settings_profile_pill")
        Screen.go(activity, "DPAD_DOWN", "settings_app_tile")
        Screen.go(activity, "OK", "app_settings_cat_0")
        Screen.go(activity, "OK", "app_settings_menu_item_0")
        Screen.go(activity, "DPAD_RIGHT", "app_settings_launcher_mode")
        for (id in listOf("flying_border_toggle", "glass_toggle", "skin_factory", "app_image_mode", "icon_style_toggle", "layout_select",
                "discover_layout_select", "citadel_layout_select", "layout_factory"))
            Screen.go(activity, "DPAD_DOWN", "app_settings_$id")
        // The factory: Rows Tabbed, Spotlight Backdrop (each from its option list: OK, Down, OK), the Buttons group's Play
        // on; Save. Its layout (named "Layout") is picked as the home layout, the list's fifth entry.
        for ((key, id) in listOf("OK" to "overlay_lf_close", "DPAD_DOWN" to "overlay_lf_group_0", "DPAD_RIGHT" to "overlay_lf_param_0",
                "OK" to "overlay_lf_param_0", "DPAD_DOWN" to "overlay_lf_param_0", "OK" to "overlay_lf_param_0",
                "DPAD_LEFT" to "overlay_lf_group_0", "DPAD_DOWN" to "overlay_lf_group_1", "DPAD_RIGHT" to "overlay_lf_param_0",
                "OK" to "overlay_lf_param_0", "DPAD_DOWN" to "overlay_lf_param_0", "OK" to "overlay_lf_param_0",
                "DPAD_LEFT" to "overlay_lf_group_1", "DPAD_DOWN" to "overlay_lf_group_2", "DPAD_DOWN" to "overlay_lf_group_3",
                "DPAD_RIGHT" to "overlay_lf_param_0", "DPAD_DOWN" to "overlay_lf_param_1", "OK" to "overlay_lf_param_1",
                "DPAD_UP" to "overlay_lf_param_0", "DPAD_UP" to "overlay_lf_save", "OK" to "overlay_lf_save",
                "BACK" to "app_settings_layout_factory", "DPAD_UP" to "app_settings_citadel_layout_select",
                "DPAD_UP" to "app_settings_discover_layout_select", "DPAD_UP" to "app_settings_layout_select",
                "OK" to "app_settings_layout_select") + (0..4).map { "DPAD_DOWN" to "app_settings_layout_item_$it" } +
                listOf("OK" to "app_settings_layout_select"))
            Screen.go(activity, key, id)
        Screen.shows(activity, "Home layout: Layout")
        repeat(2) { Screen.press(activity, "BACK") }
        // Home: Down to the spotlight, Down to its Play.
        FakeHosts.waitFor("home") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "tab_2" }
        // The tabbed rows' tabs read the rows' titles.
        for (row in listOf("Just for you", "Trending movies", "Popular series")) Screen.shows(activity, row)
        Screen.go(activity, "DPAD_DOWN", "spotlight_carousel")
        // The spotlight's Play is drawn in the backdrop's band above the rows' tabs, not under them.
        val nodes = Screen.textNodes(activity)
        val play = nodes.first { it.second == activity.getString(R.string.play) }.third
        val tab = nodes.first { it.second == "Just for you" }.third
        assertTrue("Play $play, tabs $tab", play.bottom <= tab.top)
        // Play lists where the spotlight's title streams; Back, Up (to the tabs: the tree built while no backdrop flag
        // was set counts the spotlight absent), Down to the spotlight, Right pages it to the next title, until one that
        // streams on Netflix first and on one more service.
        var found: hosts.Library.Title? = null
        repeat(12) {
            if (found != null) return@repeat
            Screen.go(activity, "DPAD_DOWN", "spotlight_action_play")
            Screen.press(activity, "OK")
            FakeHosts.waitFor("overlay") { Screen.press(activity, "text:"); activity.streamingOverlayState.value.isVisible }
            val shown = activity.streamingOverlayState.value.movieId
            found = hosts.Library.titles.firstOrNull { it.movie && "${it.tmdb}" == shown && it.providers.size > 1 && it.providers.first() == "Netflix" }
            if (found == null) {
                Screen.go(activity, "BACK", "spotlight_action_play")
                Screen.go(activity, "DPAD_UP", "tab_2")
                Screen.go(activity, "DPAD_DOWN", "spotlight_carousel")
                Screen.press(activity, "DPAD_RIGHT")
            }
        }
        val title = found!!
        FakeHosts.waitFor("providers") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "streaming_overlay_provider_0" }
        Screen.shows(activity, activity.getString(R.string.streaming_overlay_title))
        Screen.shows(activity, title.name)

        // Right to the second service, OK: that service's app opens at the title (Amazon Video: Prime Video's, at the
        // title's detail link that WatchHub's stand-in gave). Play again, OK on the first: Netflix's app opens at the
        // title's page.
        Screen.go(activity, "DPAD_RIGHT", "streaming_overlay_provider_1")
        Screen.press(activity, "OK")
        val second = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.amazon.amazonvideo.livingroom", second?.`package`)
        assertEquals("https://watch.amazon.com/detail?asin=${title.tmdb}", second.dataString)
        FakeHosts.waitFor("back on Play") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "spotlight_action_play" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("providers") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "streaming_overlay_provider_0" }
        Screen.press(activity, "OK")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(started.dataString, started.dataString!!.startsWith("http://www.netflix.com/title/${title.tmdb}"))

        // The trial over, the same Play shows the lock.
        Screen.endTrial(activity)
        FakeHosts.waitFor("back on Play") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "spotlight_action_play" }
        Screen.press(activity, "OK")
        Screen.shows(activity, activity.getString(R.string.streaming_lifetime_required_title))
    }
}
