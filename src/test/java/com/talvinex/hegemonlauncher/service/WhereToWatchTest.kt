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
 * C7 from the program's start: with the Cinema home layout (Settings > Appearance > Home layout), the spotlight's Play
 * lists where its title streams, from WatchHub's stand-in (the catalogue's services of the title); OK on the first opens
 * that service's app at the title's page. Once the trial is over, the same Play shows the lock.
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
        for (id in listOf("flying_border_toggle", "glass_toggle", "skin_factory", "app_image_mode", "icon_style_toggle", "layout_select"))
            Screen.go(activity, "DPAD_DOWN", "app_settings_$id")
        Screen.press(activity, "OK")
        for (i in 0..1) Screen.go(activity, "DPAD_DOWN", "app_settings_layout_item_$i")
        Screen.press(activity, "OK")
        repeat(2) { Screen.press(activity, "BACK") }
        // Home in the Cinema layout: Down to the spotlight.
        FakeHosts.waitFor("home") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "tab_2" }
        Screen.go(activity, "DPAD_DOWN", "spotlight_carousel")
        // The spotlight pages (Right) to a released title that streams on Netflix first; its Play lists where it
        // streams. No D-pad route reaches the Cinema spotlight's action bar in the stacked rows (the flat home's nav tree
        // is not installed), so the focus is put on its Play.
        var found: hosts.Library.Title? = null
        repeat(12) {
            if (found != null) return@repeat
            focus.requestFocusNow("spotlight_action_play")
            Screen.idle(300)
            assertEquals("spotlight_action_play", focus.getCurrentFocusedId())
            Screen.press(activity, "OK")
            FakeHosts.waitFor("overlay") { Screen.press(activity, "text:"); activity.streamingOverlayState.value.isVisible }
            val shown = activity.streamingOverlayState.value.movieId
            found = hosts.Library.titles.firstOrNull { it.movie && "${it.tmdb}" == shown && it.providers.firstOrNull() == "Netflix" }
            if (found == null) {
                Screen.press(activity, "BACK")
                focus.requestFocusNow("spotlight_carousel")
                Screen.press(activity, "DPAD_RIGHT")
            }
        }
        val title = found!!
        FakeHosts.waitFor("providers") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "streaming_overlay_provider_0" }
        Screen.shows(activity, activity.getString(R.string.streaming_overlay_title))
        Screen.shows(activity, title.name)

        // OK on the first: its app opens at the title's page that WatchHub's stand-in gave.
        Screen.press(activity, "OK")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val page = "http://www.${title.providers.first().lowercase()}.com/title/${title.tmdb}"
        assertTrue(started.dataString, started.dataString!!.startsWith(page))

        // The trial over, the same Play shows the lock.
        Screen.endTrial(activity)
        FakeHosts.waitFor("back on Play") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "spotlight_action_play" }
        Screen.press(activity, "OK")
        Screen.shows(activity, activity.getString(R.string.streaming_lifetime_required_title))
    }
}
