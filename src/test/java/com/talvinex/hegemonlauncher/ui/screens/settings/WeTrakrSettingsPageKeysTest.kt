/*
 * Signs in to WeTrakr with stored tokens, opens its Accounts dialog by keys and runs Resync
 * against a local fake. It then flips two switches and reads them back from the profile's
 * wetrakr_prefs. The base class gets the host and a lambda that maps a request path to a JSON
 * body, and the counts the test expects come from that lambda. Trakt's progress sync is turned on
 * before the dialog opens, so the last assert shows WeTrakr's switch turning it off rather than a
 * default value.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.Device
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.service.traktservice.TraktProgressPreferences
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
 * The WeTrakr page in the signed-in WeTrakr dialog of the Accounts page, by the remote's keys: Resync now pulls the
 * tracking lists from WeTrakr (a local fake for api.wetrakr.com) and shows the count, and the sync switches are stored
 * where the WeTrakr jobs read them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WeTrakrSettingsPageKeysTest : TrackerSignIn("api.wetrakr.com", { uri ->
    when {
        // Exact paths come first because they also start with /sync/tracking/, and when takes the
        // first branch that matches.
        uri == "/account/settings" -> """{"user":{"name":"wendy"}}"""
        uri == "/sync/tracking/watched/movies" -> """[{"type":"movie","ids":{"tmdb":603}},{"type":"movie","ids":{"tmdb":604}}]"""
        // Two watched movies and this one planned show are the only items returned, so Resync
        // reports 3.
        uri == "/sync/tracking/planning/shows" -> """[{"type":"show","ids":{"tmdb":1399}}]"""
        uri.startsWith("/sync/tracking/") -> "[]"
        else -> null
    }
}) {
    @Test
    fun resyncShowsThePulledCountAndSwitchesAreStored() {
        // Thirty days in milliseconds (30 × 86,400,000 = 2,592,000,000) is added to now, so the
        // token stays unexpired through the test.
        val expires = (System.currentTimeMillis() + 30L * 86_400_000L).toString()
        Device.signedIn(RuntimeEnvironment.getApplication(), "wetrakr", mapOf("access_token" to "wtok", "refresh_token" to "wref", "expires_at" to expires))
        TraktProgressPreferences.setSyncEnabled(RuntimeEnvironment.getApplication(), true)
        val activity = openDialog("wetrakr_card", "wetrakr_logout_button")
        Screen.shows(activity, "Connected as wendy")

        go(activity, "DPAD_DOWN", "wetrakr_resync_button")
        Screen.press(activity, "OK")
        Screen.shows(activity, "WeTrakr sync complete (3)")

        val prefs = activity.profilePrefs("wetrakr_prefs")
        go(activity, "DPAD_DOWN", "wetrakr_calendar_toggle")
        go(activity, "DPAD_DOWN", "wetrakr_watch_status_toggle")
        Screen.press(activity, "OK")
        // With a default of false, only a stored true passes.
        assertTrue("watch status sync stored", Screen.settled { prefs.getBoolean("sync_watch_status_enabled", false) })
        go(activity, "DPAD_DOWN", "wetrakr_progress_sync_toggle")
        Screen.press(activity, "OK")
        assertTrue("progress sync stored", Screen.settled { prefs.getBoolean("progress_sync_enabled", false) })
        // WeTrakr's progress sync takes over from Trakt's.
        assertFalse("Trakt progress sync off", TraktProgressPreferences.isSyncEnabled(activity))
    }
}
