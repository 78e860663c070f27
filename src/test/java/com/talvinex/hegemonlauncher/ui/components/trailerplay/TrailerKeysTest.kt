package com.talvinex.hegemonlauncher.ui.components.trailerplay

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * C3 from the program's start: the Trailer button in a title's detail header (reached by keys from the first home row)
 * opens the trailer popup, which looks the trailer up (YouTube search on www.googleapis.com, a local fake here) and
 * loads that video key into its player WebView.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TrailerKeysTest {
    private val asked = CopyOnWriteArrayList<String>()
    private val fake = FakeHosts.JsonFake { session, _ ->
        val u = session.uri.also { asked += "$it ${session.parms["q"].orEmpty()}" }
        when {
            u == "/3/tv/77" -> """{"id":77,"name":"Tide Show","overview":"Two sisters run a ferry.","first_air_date":"2020-01-01",
                "vote_average":7.0,"genres":[{"id":18,"name":"Drama"}],"seasons":[{"id":770,"season_number":1,"name":"Season 1","episode_count":8}]}"""
            u == "/youtube/v3/search" -> """{"items":[{"id":{"videoId":"tideTrail01"},"snippet":{"defaultLanguage":"en"}}]}"""
            else -> null
        }
    }.startForApp()
    private val undo = FakeHosts.tlsProxyFor("www.googleapis.com", fake)

    @After
    fun stop() {
        undo()
        fake.stop()
    }

    @Test
    fun trailerButtonPlaysTheFoundVideo() {
        val activity = Screen.launchOnFirstCard()
        val focus = TVFocusManager.getInstance()
        Screen.press(activity, "OK")
        FakeHosts.waitFor("detail") { Screen.press(activity, "text:"); "Seasons and episodes" in Screen.text(activity) }
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("movie_77_header_trailer_button", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        var web: WebView? = null
        fun find(v: View) { if (v is WebView) web = v; if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i)) }
        FakeHosts.waitFor("trailer player") { Screen.press(activity, "text:"); find(activity.window.decorView); web != null }
        assertTrue(asked.toString(), asked.contains("/youtube/v3/search Tide Show 2020 trailer en"))
        val page = shadowOf(web!!).lastLoadDataWithBaseURL
        assertEquals("https://www.youtube.com", page.baseUrl)
        assertTrue(page.data, page.data.contains("videoId: 'tideTrail01'"))
    }
}
