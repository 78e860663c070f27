package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Process
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.database.AppDatabase
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.slm.SqlSmartListManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.SecureStorage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowProcess

/** Accounts page of App settings by the remote's keys: an OMDb key typed, saved and checked, Reset SLM. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SettingsAccountsKeysTest {
    private val focus get() = TVFocusManager.getInstance()

    @Test
    fun apiKeyIsTypedAndSavedAndResetSlmEmptiesTheSmartLists() {
        val activity = Screen.launch().get()
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT")) Screen.press(activity, key)
        go(activity, "OK", "settings_profile_pill")
        go(activity, "DPAD_DOWN", "settings_app_tile")
        go(activity, "OK", "app_settings_cat_0")
        for (i in 1..2) go(activity, "DPAD_DOWN", "app_settings_cat_$i")
        go(activity, "OK", "app_settings_menu_item_4")
        Screen.shows(activity, "Reset SLM")
        go(activity, "DPAD_RIGHT", "trakt_card")
        // The Trakt card tells whether an account is connected.
        Screen.shows(activity, "Not connected")
        // Back in the Trakt dialog closes the dialog only, back on its card of the Accounts page.
        go(activity, "OK", "trakt_device_auth_button")
        go(activity, "BACK", "trakt_card")
        for (id in listOf("simkl_card", "wetrakr_card", "fanart_card")) go(activity, "DPAD_DOWN", id)
        // Each key card tells whether its key is set.
        Screen.shows(activity, "No API key set")

        // Fanart.tv key: a new key is saved, then checked with fanart.tv (its stand-in) and reported: a malformed one is
        // refused; emptied, then a well-formed one is accepted.
        val notifications = AppDatabase.getDatabase(activity).notificationDao()
        for ((typed, title) in listOf("text:fa12" to "Invalid key", "FORWARD_DEL" to null, "text:0123456789abcdef0123456789abcdef" to "Fanart.tv key set")) {
            go(activity, "OK", "api_input_field")
            Screen.press(activity, "OK")
            for (key in if (typed == "FORWARD_DEL") List(4) { typed } else listOf(typed)) Screen.press(activity, key)
            go(activity, "DPAD_DOWN", "api_cancel_button")
            go(activity, "DPAD_RIGHT", "api_save_button")
            go(activity, "OK", "fanart_card")
            if (title != null) assertTrue("$typed: $title", Screen.settled { runBlocking { notifications.getAll() }.any { it.title == title } })
        }
        Screen.shows(activity, "API key set")
        go(activity, "DPAD_DOWN", "omdb_card")

        // OMDb key: OK opens the key dialog on its field; OK there takes the keyboard, the typed key is saved by Save,
        // then checked with OMDb, which refuses it (not a key it knows), and reported.
        val storage = SecureStorage.getInstance(activity)
        assertEquals(null, storage.getToken("omdb", "api_key"))
        go(activity, "OK", "api_input_field")
        Screen.press(activity, "OK")
        Screen.press(activity, "text:ab12cd")
        go(activity, "DPAD_DOWN", "api_cancel_button")
        go(activity, "DPAD_RIGHT", "api_save_button")
        go(activity, "OK", "omdb_card")
        assertEquals("ab12cd", storage.getToken("omdb", "api_key"))
        assertTrue("refused", Screen.settled { runBlocking { notifications.getAll() }.any { it.content == "The OMDb key was not accepted." } })
        assertTrue("both keys set", Screen.settled { Screen.text(activity).none { it.removePrefix("> ") == "No API key set" } })

        // Reset SLM, confirmed by keys in its dialog: the smart lists are removed and the app restarts.
        val slm = SmartListManagerProvider.getInstance()
        assertTrue(slm is SqlSmartListManager)
        slm.save("keys_test_list", null, mutableListOf("603", "604"))
        assertTrue(slm.getAll().contains("keys_test_list"))
        go(activity, "DPAD_DOWN", "reset_slm_card")
        go(activity, "OK", "reset_slm_cancel_button")
        Screen.shows(activity, "Reset SLM?")
        go(activity, "DPAD_RIGHT", "reset_slm_confirm_button")
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        Screen.press(activity, "OK")
        assertTrue("restarted", Screen.settled { ShadowProcess.wasKilled(Process.myPid()) })
        assertTrue("lists removed", Screen.settled { !slm.getAll().contains("keys_test_list") })
    }

    /** One key, then the launcher's focus must reach [id]. */
    private fun go(activity: Activity, key: String, id: String) {
        Screen.press(activity, key)
        Screen.settled { focus.getCurrentFocusedId() == id }
        assertEquals("after $key", id, focus.getCurrentFocusedId())
    }

    /** The screen comes to show [text]. */
}
