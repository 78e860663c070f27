package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.repository.WatchNextRepository
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.SecureStorage
import fi.iki.elonen.NanoHTTPD
import hosts.Entry
import hosts.TrackerStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * Signing in to a tracker by the remote's keys from App settings -> Accounts: the tracker's dialog asks its
 * server (its stand-in in stubs/hosts, started with the app; or a test's own fake for [host]) for a code, the token
 * answered after the code is stored, and the dialog shows signed in with the focus on one of its rows; the dialog's own
 * Logout (reached by keys from the page) signs out, and its Close shuts it.
 */
abstract class TrackerSignIn(host: String? = null, answer: ((String) -> String?)? = null) {
    private val fake = answer?.let { json ->
        object : NanoHTTPD("127.0.0.1", 0) {
            override fun serve(session: IHTTPSession): Response {
                if (session.method == Method.POST) session.parseBody(HashMap())
                val body = json(session.uri) ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
                return newFixedLengthResponse(Response.Status.OK, "application/json", body)
            }
        }.also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
    }
    private val undo = fake?.let { listOf(FakeHosts.redirect(HttpClientProvider.client, it.listeningPort), FakeHosts.tlsProxyFor(host!!, it)) }.orEmpty()
    val storage get() = SecureStorage(RuntimeEnvironment.getApplication())

    @After
    fun stop() {
        undo.forEach { it() }
        fake?.stop()
    }

    /** Accounts page of App settings, down to [card], OK: the tracker's dialog, the focus on [first]. */
    fun openDialog(card: String, first: String): Activity {
        val activity = Screen.launch().get()
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT")) Screen.press(activity, key)
        go(activity, "OK", "settings_profile_pill")
        go(activity, "DPAD_DOWN", "settings_app_tile")
        go(activity, "OK", "app_settings_cat_0")
        for (i in 1..2) go(activity, "DPAD_DOWN", "app_settings_cat_$i")
        go(activity, "OK", "app_settings_menu_item_4")
        go(activity, "DPAD_RIGHT", "trakt_card")
        for (id in listOf("simkl_card", "wetrakr_card").take(listOf("trakt_card", "simkl_card", "wetrakr_card").indexOf(card))) go(activity, "DPAD_DOWN", id)
        go(activity, "OK", first)
        return activity
    }

    /** One key, then the launcher's focus must reach [id]. */
    fun go(activity: Activity, key: String, id: String) {
        Screen.press(activity, key)
        Screen.settled { TVFocusManager.getInstance().getCurrentFocusedId() == id }
        assertEquals("after $key", id, TVFocusManager.getInstance().getCurrentFocusedId())
    }

    /** The focus comes to rest on [id] (a row of the signed-in dialog), frames drawn meanwhile as a screen would. */
    fun focusReaches(activity: Activity, id: String) {
        val reached = Screen.settled(60) {
            activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            TVFocusManager.getInstance().getCurrentFocusedId() == id
        }
        assertTrue("focus on $id, not ${TVFocusManager.getInstance().getCurrentFocusedId()}", reached)
    }

    /** Signed out by the dialog's Logout (the focus on it): [service]'s token is gone and the focus comes to [login]. */
    fun logout(activity: Activity, service: String, login: String) {
        Screen.press(activity, "OK")
        focusReaches(activity, login)
        assertEquals(null, storage.getToken(service, "access_token"))
    }

    /** The code the tracker's stand-in gave, read where the dialog shows it after [prefix]. */
    fun codeShown(activity: Activity, prefix: String): String {
        var code: String? = null
        assertTrue("code shown", Screen.settled { code = Screen.text(activity).map { it.removePrefix("> ").trim() }.firstOrNull { it.startsWith(prefix) }?.removePrefix(prefix); code != null })
        return code!!
    }

    /** OK on the dialog's Close (the focus on it): the dialog is gone. */
    fun close(activity: Activity) {
        Screen.shows(activity, "Close")
        Screen.press(activity, "OK")
        assertTrue("dialog closed", Screen.settled { Screen.text(activity).none { it.removePrefix("> ").trim() == "Close" } })
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TraktSignInKeysTest : TrackerSignIn() {
    @Test
    fun signsInWithADeviceCode() {
        // A film that another device left paused at Trakt (what the stand-in keeps from its scrobble).
        TrackerStore.trakt.scrobble("pause", Entry(0, false, 900104, progress = 40.0))
        val activity = openDialog("trakt_card", "trakt_device_auth_button")
        Screen.press(activity, "OK")
        assertEquals(8, codeShown(activity, "Visit https://trakt.tv/activate and enter ").length)
        // The poll fetches the token once the code is entered: stored, still valid, and the dialog's signed-in rows take the focus.
        focusReaches(activity, "trakt_progress_sync_toggle")
        assertTrue(TrackerStore.trakt.signedIn("Bearer " + storage.getToken("trakt", "access_token")))
        assertTrue(storage.getToken("trakt", "expires_at")!!.toLong() > System.currentTimeMillis() + 80L * 86_400_000L)
        assertEquals(TrackerStore.trakt.user, storage.getToken("trakt", "username"))
        // The first connection turns Trakt's progress sync on and syncs: the film paused at Trakt comes into Watch Next.
        assertTrue("Trakt's progress synced", Screen.settled(100) { "900104" in runBlocking { WatchNextRepository.obtain(activity).getIdsOnce() } })
        go(activity, "DPAD_UP", "trakt_resync_button")
        // Above the page: the dialog's own Logout; signed out, its Login and the page's code and Sign in buttons; below them Close.
        go(activity, "DPAD_UP", "trakt_logout_button")
        go(activity, "DPAD_UP", "trakt_dialog_logout_button")
        logout(activity, "trakt", "trakt_device_auth_button")
        // Signed out, the page says what signing in does, with its code button and Sign in below it.
        Screen.shows(activity, "Sign in to Trakt to sync your watch history.")
        go(activity, "DPAD_UP", "trakt_login_button")
        go(activity, "DPAD_DOWN", "trakt_device_auth_button")
        go(activity, "DPAD_DOWN", "trakt_auth_button")
        Screen.shows(activity, "Sign in")
        go(activity, "DPAD_DOWN", "trakt_dialog_close_button")
        close(activity)
        // Back while the code shows (not entered yet): the dialog leaves, and the stand-in's later approval signs nobody in.
        go(activity, "OK", "trakt_device_auth_button")
        Screen.press(activity, "OK")
        codeShown(activity, "Visit https://trakt.tv/activate and enter ")
        go(activity, "BACK", "trakt_card")
        repeat(40) { Thread.sleep(100); Screen.idle(500) }
        assertEquals(null, storage.getToken("trakt", "access_token"))
        // Home (Back leaves the Accounts page, Back again App settings): Watch Next, the first row, shows the film that
        // Trakt's progress sync brought in.
        Screen.press(activity, "BACK")
        go(activity, "BACK", "tab_2")
        FakeHosts.waitFor("Watch Next card") { Screen.press(activity, "DPAD_DOWN"); TVFocusManager.getInstance().getCurrentFocusedId() == "content_row_0_item_0" }
        // The card's details come in over the placeholder's ("Loading...") once the row has loaded.
        Screen.settled(60) { Screen.text(activity).first() == "Last Train to Marrow" }
        assertEquals(Screen.text(activity).toString(), "Last Train to Marrow", Screen.text(activity).first())
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SimklSignInKeysTest : TrackerSignIn() {
    @Test
    fun signsInWithAPin() {
        val activity = openDialog("simkl_card", "simkl_login_button")
        Screen.press(activity, "OK")
        assertEquals(5, codeShown(activity, "Visit https://simkl.com/pin and enter ").length)
        // The code shows in the Authorize dialog; its Done (the code entered) waits in the Refreshing one for SIMKL's answer.
        Screen.shows(activity, "Authorize Simkl")
        Screen.press(activity, "OK")
        Screen.shows(activity, "Refreshing Simkl")
        focusReaches(activity, "simkl_global_scrobble_toggle")
        assertTrue(TrackerStore.simkl.signedIn("Bearer " + storage.getToken("simkl", "access_token")))
        // Above the switches: the dialog's Logout; signed out, Login and below it Close.
        go(activity, "DPAD_UP", "simkl_logout_button")
        logout(activity, "simkl", "simkl_login_button")
        // Signed out, the dialog says what signing in does.
        Screen.shows(activity, "Sync your history and progress")
        // Back in the Authorize dialog stops the poll: the stand-in's later approval signs nobody in.
        Screen.press(activity, "OK")
        codeShown(activity, "Visit https://simkl.com/pin and enter ")
        Screen.press(activity, "BACK")
        assertTrue(Screen.settled { Screen.popups(activity).isEmpty() })
        repeat(40) { Thread.sleep(100); Screen.idle(500) }
        assertEquals(null, storage.getToken("simkl", "access_token"))
        go(activity, "DPAD_DOWN", "simkl_dialog_close_button")
        close(activity)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WeTrakrSignInKeysTest : TrackerSignIn() {
    @Test
    fun signsInWithADeviceCode() {
        val activity = openDialog("wetrakr_card", "wetrakr_login_button")
        Screen.press(activity, "OK")
        assertEquals(8, codeShown(activity, "Visit https://wetrakr.com/activate and enter ").length)
        focusReaches(activity, "wetrakr_logout_button")
        assertTrue(TrackerStore.wetrakr.signedIn("Bearer " + storage.getToken("wetrakr", "access_token")))
        Screen.shows(activity, "Logout")
        logout(activity, "wetrakr", "wetrakr_login_button")
        go(activity, "DPAD_DOWN", "wetrakr_dialog_close_button")
        close(activity)
        // Opened again from its card, Back closes only the dialog: the Accounts page stays, the focus on the card.
        go(activity, "OK", "wetrakr_login_button")
        go(activity, "BACK", "wetrakr_card")
    }
}
