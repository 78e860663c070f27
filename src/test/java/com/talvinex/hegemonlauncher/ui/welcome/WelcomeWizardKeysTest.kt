package com.talvinex.hegemonlauncher.ui.welcome

import com.talvinex.hegemonlauncher.Device
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The first-run welcome wizard from the program's start, worked by the remote's keys. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WelcomeWizardKeysTest {
    @Test
    fun wizardTakesTheFocusStepsOnByKeysAndFinishesForGood() {
        Device.signedIn(RuntimeEnvironment.getApplication(), "simkl", mapOf("access_token" to "tok", "username" to "tester"))
        val activity = Screen.launch(welcome = true).get()
        val focus = TVFocusManager.getInstance()
        assertTrue(Screen.text(activity).contains("Welcome to Hegemon"))
        // Home's own focus hand-off (tab_2) runs behind the wizard: the wizard keeps the focus.
        assertEquals("overlay_welcome_welcome_start", focus.getCurrentFocusedId())

        Screen.press(activity, "OK")
        assertTrue(Screen.text(activity).contains("Your devices"))
        assertEquals("overlay_welcome_devices_have", focus.getCurrentFocusedId())
        // "This is my only device" -> mode; Simple stays chosen, Next -> dock; Next -> look.
        for (key in listOf("DPAD_DOWN", "OK")) Screen.press(activity, key)
        assertTrue(Screen.text(activity).contains("Choose a style"))
        // The cinematic track's next step (Accounts) takes the focus on its first account, and each step after it its
        // first control, on to Add-ons: Up there reaches no control of a step left behind (Servers' Back), so OK is
        // still Next, to the providers. Back returns step by step to the mode, where Simple is chosen again.
        Screen.go(activity, "DPAD_RIGHT", "overlay_welcome_mode_cinematic")
        Screen.press(activity, "OK")
        Screen.go(activity, "DPAD_DOWN", "overlay_welcome_mode_next")
        Screen.go(activity, "OK", "overlay_welcome_accounts_0")
        // Simkl, signed in before the start, shows its toggles; OK on it starts no new device link (whose code would show).
        Screen.go(activity, "DPAD_DOWN", "overlay_welcome_accounts_1")
        Screen.press(activity, "OK")
        Screen.idle(3000)
        assertTrue(Screen.text(activity).any { it.startsWith("Watch Next row") })
        assertFalse(Screen.text(activity).any { "simkl.com/pin" in it })
        for (id in listOf("accounts_2", "accounts_next")) Screen.go(activity, "DPAD_DOWN", "overlay_welcome_$id")
        Screen.go(activity, "OK", "overlay_welcome_layout_layout_0")
        for (id in listOf("layout_layout_2", "layout_next")) Screen.go(activity, "DPAD_DOWN", "overlay_welcome_$id")
        Screen.go(activity, "OK", "overlay_welcome_menu_side_0")
        for (id in listOf("menu_mode_0", "menu_next")) Screen.go(activity, "DPAD_DOWN", "overlay_welcome_$id")
        Screen.go(activity, "OK", "overlay_welcome_skin_skin_0")
        Screen.go(activity, "DPAD_DOWN", "overlay_welcome_skin_next")
        Screen.go(activity, "OK", "overlay_welcome_spotlight_src_0")
        for (id in listOf("src_2", "src_4", "info_0", "info_3", "next")) Screen.go(activity, "DPAD_DOWN", "overlay_welcome_spotlight_$id")
        Screen.go(activity, "OK", "mediaservers_card_jellyfin")
        Screen.go(activity, "DPAD_LEFT", SERVERS_LEFT_ID)
        Screen.go(activity, "OK", "overlay_welcome_addons_next")
        // Beside it, the address of its web setup, where the user's phone installs an addon.
        FakeHosts.waitFor("the web setup's address") { Screen.press(activity, "text:"); Screen.text(activity).any { Regex("""http://[\w.-]+:\d+/\?token=\w+""").matches(it) } }
        Screen.press(activity, "phone:https://torrentio.strem.fun/manifest.json")
        Screen.shows(activity, "1 add-ons installed")
        Screen.press(activity, "DPAD_UP")
        Screen.go(activity, "OK", "streaming_provider_default_dropdown")
        repeat(7) { Screen.press(activity, "BACK") }
        Screen.go(activity, "BACK", "overlay_welcome_mode_cinematic")
        Screen.go(activity, "DPAD_LEFT", "overlay_welcome_mode_simple")
        Screen.press(activity, "OK")
        for (key in listOf("DPAD_DOWN", "DPAD_DOWN", "OK", "DPAD_DOWN", "OK")) Screen.press(activity, key)
        assertEquals("overlay_welcome_look_skin_0", focus.getCurrentFocusedId())
        // Back steps back to the dock (the remote's Back reaches the wizard), and on again to the look.
        Screen.press(activity, "BACK")
        assertEquals("overlay_welcome_dock_app_0", focus.getCurrentFocusedId())
        for (key in listOf("DPAD_DOWN", "OK")) Screen.press(activity, key)
        assertEquals("overlay_welcome_look_skin_0", focus.getCurrentFocusedId())
        // Down over wallpaper and clock rows to Next, which finishes the simple track.
        for (key in listOf("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "OK")) Screen.press(activity, key)
        // The choices are written through DataStore on its own threads: wait for the wizard to close.
        var waits = 0
        while (Screen.text(activity).contains("Skin") && waits++ < 50) { Thread.sleep(200); Screen.idle(200) }
        Screen.idle(6000)

        assertFalse(Screen.text(activity).contains("Skin"))
        assertTrue(activity.profilePrefs("app_prefs").getBoolean("welcome_completed", false))
        assertTrue("focus is back on home: ${focus.getCurrentFocusedId()}", focus.getCurrentFocusedId()!!.startsWith("simple_"))

        val again = Screen.launch(welcome = true).get()
        val home = Screen.text(again)
        assertTrue("home shows at the next start, without the wizard: $home", home.isNotEmpty() && "Welcome to Hegemon" !in home)
    }
}
