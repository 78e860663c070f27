package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.rating.RatingPreferences
import com.talvinex.hegemonlauncher.rating.RatingService
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.service.traktservice.TraktProgressPreferences
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrPreferences
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.Device
import fi.iki.elonen.NanoHTTPD
import hosts.TrackerStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * The Trakt page in the signed-in Trakt dialog of the Accounts page, by the remote's keys: its progress-sync
 * and rating switches (and the SIMKL dialog's) are stored, and its sync debug overlay shows what the sync stored (a watched movie in movies.db).
 * Trakt answers from its stand-in (stubs/hosts), signed in there; the shared client's hosts from a local fake.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TraktSettingsPageKeysTest {
    private val focus get() = TVFocusManager.getInstance()
    private val fake = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            if (session.method == Method.POST) session.parseBody(HashMap())
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
        }

    }.also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
    private val undo = mutableListOf(FakeHosts.redirect(HttpClientProvider.client, fake.listeningPort))

    @After
    fun stop() {
        undo.forEach { it() }
        fake.stop()
    }

    @Test
    fun syncOptionsAreStoredAndSyncDebugShowsTheStoredWatchedMovie() {
        val app = RuntimeEnvironment.getApplication()
        val expires = (System.currentTimeMillis() + 30L * 86_400_000L).toString()
        val (token, refresh) = TrackerStore.trakt.issue(30L * 86_400)
        Device.signedIn(app, "trakt", mapOf("access_token" to token, "refresh_token" to refresh, "expires_at" to expires))
        Device.signedIn(app, "simkl", mapOf("access_token" to "tok", "username" to "tester"))
        runBlocking {
            MovieDatabase.getDatabase(app).movieDao()
                .upsertMovieEntity(FakeHosts.movieEntity("603", "The Matrix", watchStatus = "WATCHED").copy(inCollection = true))
        }
        val activity = openTrakt("trakt_progress_sync_toggle")
        // The Trakt card under the dialog tells whom the account is connected as.
        Screen.shows(activity, "Connected as trakt-user")
        // The page's Logout row, Up above Resync, names the signed-in user too.
        go(activity, "DPAD_UP", "trakt_resync_button")
        go(activity, "DPAD_UP", "trakt_logout_button")
        Screen.shows(activity, "User: trakt-user")
        go(activity, "DPAD_DOWN", "trakt_resync_button")
        go(activity, "DPAD_DOWN", "trakt_progress_sync_toggle")
        // Each switch has its description under it.
        for (text in listOf("Keep your watch progress in Trakt", "Sync your progress automatically in the background")) Screen.shows(activity, text)

        // The progress-sync switch is kept where the Trakt progress job reads it; turned on, it turns SIMKL's and WeTrakr's off.
        WeTrakrPreferences.setProgressSyncEnabled(activity, true)
        assertFalse(TraktProgressPreferences.isSyncEnabled(activity))
        Screen.press(activity, "OK")
        assertTrue("progress sync stored", Screen.settled { TraktProgressPreferences.isSyncEnabled(activity) })
        for (prefs in listOf("simkl_settings", "wetrakr_prefs"))
            assertFalse(prefs, activity.profilePrefs(prefs).getBoolean("progress_sync_enabled", true))

        // Up goes back a switch that the list has scrolled off (it brings it in). Sync debug: the overlay lists what the
        // sync stored, and Close gives the focus back.
        for (id in listOf("trakt_sync_toggle", "trakt_calendar_toggle", "trakt_watch_status_toggle")) go(activity, "DPAD_DOWN", id)
        Screen.shows(activity, "Mark things as watched in Trakt")
        go(activity, "DPAD_UP", "trakt_calendar_toggle")
        Screen.shows(activity, "Get reminders for new episodes from your Trakt calendar")
        for (id in listOf("trakt_watch_status_toggle", "trakt_sync_debug_button")) go(activity, "DPAD_DOWN", id)
        go(activity, "OK", "trakt_debug_close")
        Screen.shows(activity, "🎬 Movies Statistics")
        Screen.shows(activity, "Total from Trakt: 1")
        go(activity, "OK", "trakt_sync_debug_button")

        // Rating on Trakt: manual, then auto (shown once manual is on), kept where rating sync and the player read them.
        go(activity, "DPAD_DOWN", "trakt_rating_manual_toggle")
        Screen.press(activity, "OK")
        assertTrue("manual rating stored", Screen.settled { RatingPreferences.isManualRatingEnabled(activity, RatingService.TRAKT) })
        go(activity, "DPAD_DOWN", "trakt_rating_auto_toggle")
        Screen.press(activity, "OK")
        assertTrue("auto rating stored", Screen.settled { RatingPreferences.isAutoRatingEnabled(activity, RatingService.TRAKT) })
        // Below the page's last row: the dialog's Close.
        go(activity, "DPAD_DOWN", "trakt_dialog_close_button")

        // The same rating rows under the SIMKL dialog's watch-status switch (Back closes the Trakt dialog, the focus on its card).
        go(activity, "BACK", "trakt_card")
        go(activity, "DPAD_DOWN", "simkl_card")
        go(activity, "OK", "simkl_global_scrobble_toggle")
        Screen.shows(activity, "User: tester")
        for (id in listOf("simkl_calendar_toggle", "simkl_watch_status_toggle", "simkl_rating_manual_toggle")) go(activity, "DPAD_DOWN", id)
        Screen.press(activity, "OK")
        assertTrue("SIMKL manual rating stored", Screen.settled { RatingPreferences.isManualRatingEnabled(activity, RatingService.SIMKL) })
    }

    /** Accounts page of App settings, Trakt card, OK: the Trakt dialog with its page, the focus on [first]. */
    private fun openTrakt(first: String): Activity {
        val activity = Screen.launch().get()
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT")) Screen.press(activity, key)
        go(activity, "OK", "settings_profile_pill")
        go(activity, "DPAD_DOWN", "settings_app_tile")
        go(activity, "OK", "app_settings_cat_0")
        for (i in 1..2) go(activity, "DPAD_DOWN", "app_settings_cat_$i")
        go(activity, "OK", "app_settings_menu_item_4")
        go(activity, "DPAD_RIGHT", "trakt_card")
        go(activity, "OK", first)
        return activity
    }

    /** One key, then the launcher's focus must reach [id]. */
    private fun go(activity: Activity, key: String, id: String) {
        Screen.press(activity, key)
        Screen.settled { focus.getCurrentFocusedId() == id }
        assertEquals("after $key", id, focus.getCurrentFocusedId())
    }

    /** The screen comes to show [text]. */
}
