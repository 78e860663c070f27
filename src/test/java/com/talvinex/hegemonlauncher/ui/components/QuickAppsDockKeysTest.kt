package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Quick-apps dock from the program's start: Back on home opens it, the focused app's channels preview above it; Up and Down move between them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class QuickAppsDockKeysTest {
    private val app = RuntimeEnvironment.getApplication()
    private val pkg = "com.example.aurora"
    private var fake: FakeHosts.JsonFake? = null
    private var root: android.view.View? = null

    @After
    fun stop() {
        fake?.stop()
    }

    @Test
    fun backOnHomeOpensTheDockOkLaunchesTheAppBackCloses() {
        // The device's Aurora Player publishes one preview channel with one program in the system TV provider (Device).
        fake = FakeHosts.JsonFake { _, _ -> null }.startForApp()

        val activity = Screen.launch().get() as MainActivity
        root = activity.window.decorView
        val focus = TVFocusManager.getInstance()
        assertEquals("tab_2", focus.getCurrentFocusedId())
        // The splash took itself off the back stack when it went home: Back on home has nothing under it.
        assertNull(activity.navController.previousBackStackEntry)
        Screen.press(activity, "BACK")
        assertTrue(activity.quickAppsVisible.value)
        assertTrue("walkthrough step done", app.profilePrefs("walkthrough_prefs").getBoolean("wt_home_quickapps", false))
        settled("focus in the dock") { focus.getCurrentFocusedId() == "quick_app_item_0" }
        // The focused app stays focused: its channel and program show above the dock.
        settled("channel preview") { Screen.text(activity).containsAll(listOf("Aurora picks", "Moon Harbour")) }

        // Up enters the preview; OK there opens the program in its app.
        Screen.press(activity, "DPAD_UP")
        assertEquals("channel_prog_0_0", focus.getCurrentFocusedId())
        val shadowApp = shadowOf(app)
        while (shadowApp.nextStartedActivity != null) Unit
        Screen.press(activity, "OK")
        assertEquals("https://aurora.example/w/1", shadowApp.nextStartedActivity?.dataString)
        // Down from the last channel row goes back to the dock's app.
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("quick_app_item_0", focus.getCurrentFocusedId())

        Screen.press(activity, "BACK")
        assertFalse(activity.quickAppsVisible.value)
        settled("focus back on the tab") { focus.getCurrentFocusedId() == "tab_2" }
        assertFalse(Screen.text(activity).contains("Moon Harbour"))

        Screen.press(activity, "BACK")
        settled("focus in the dock again") { focus.getCurrentFocusedId() == "quick_app_item_0" }
        Screen.press(activity, "OK")
        settled("app started") { generateSequence { shadowApp.nextStartedActivity }.any { it.component?.packageName == pkg } }
        assertFalse(activity.quickAppsVisible.value)
        settled("focus back on the tab after the launch") { focus.getCurrentFocusedId() == "tab_2" }
    }

    /** Focus requests and the dock's hover delay run on the wall clock; the looper then runs what they posted. */
    private fun settled(what: String, check: () -> Boolean) {
        repeat(25) {
            if (check()) return
            Thread.sleep(300)
            Screen.idle(200)
            // Compose lays lazy rows out in draw, which Robolectric's window never does by itself.
            root?.let { it.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(it.width, it.height, android.graphics.Bitmap.Config.ARGB_8888))) }
        }
        assertTrue("$what; focus ${TVFocusManager.getInstance().getCurrentFocusedId()}", check())
    }
}
