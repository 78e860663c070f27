package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import hosts.MediaServer
import hosts.PlaybackSources
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** F3 from the program's start: Settings > Media servers > Jellyfin, the stand-in server's address, its user and a wrong password typed. */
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

    /** F3 then F1: the stand-in added with its password; back on Home, the Citadel tab browses its libraries. */
    @Test
    fun addedServerIsBrowsedInTheCitadelTab() {
        val activity = Screen.launch().get()
        openJellyfinForm(activity)
        add(activity, MediaServer.PASSWORD)
        Screen.shows(activity, activity.getString(R.string.mediaservers_added, MediaServer.NAME))
        // Back twice: the App settings menu, then Home with the focus on its tab; the Citadel tab follows it.
        Screen.go(activity, "OK", "mediaservers_ts_0")
        Screen.press(activity, "BACK")
        Screen.go(activity, "BACK", "tab_2")
        Screen.go(activity, "DPAD_RIGHT", "tab_3")
        FakeHosts.waitFor("the server's libraries: ${Screen.text(activity)}") { Screen.press(activity, "text:"); Screen.text(activity).containsAll(listOf(MediaServer.NAME, "Movies", "Shows")) }
    }
}
