package com.talvinex.hegemonlauncher.ui.components.trailerplay

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.SecureStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * From the program's start: a title's detail (reached by keys from the first home row) shows its OMDb ratings, and
 * the Trailer button in its header opens the trailer popup, which looks the trailer up (YouTube search on
 * www.googleapis.com, its stand-in) and loads that video key into its player WebView.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TrailerKeysTest {
    @Test
    fun trailerButtonPlaysTheFoundVideo() {
        // Where AccountsSettings saves the OMDb key the user types (SettingsAccountsKeysTest types one).
        SecureStorage.getInstance(RuntimeEnvironment.getApplication()).saveToken("omdb", "api_key", "ab12cd34")
        val activity = Screen.launchOnFirstCard(FakeHosts.startedShow("tv_910201", "Orbit Nine"))
        val focus = TVFocusManager.getInstance()
        Screen.press(activity, "OK")
        FakeHosts.waitFor("detail") { Screen.press(activity, "text:"); "Seasons and episodes" in Screen.text(activity) }
        // The header's ratings: Rotten Tomatoes' score, which only OMDb (its stand-in) gives.
        FakeHosts.waitFor("OMDb ratings") { Screen.press(activity, "text:"); "88%" in Screen.text(activity) }
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("movie_910201_header_trailer_button", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        var web: WebView? = null
        fun find(v: View) { if (v is WebView) web = v; if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i)) }
        FakeHosts.waitFor("trailer player") { Screen.press(activity, "text:"); find(activity.window.decorView); web != null }
        val page = shadowOf(web!!).lastLoadDataWithBaseURL
        assertEquals("https://www.youtube.com", page.baseUrl)
        assertTrue(page.data, page.data.contains("videoId: 'OnTrail0201'"))
    }
}
