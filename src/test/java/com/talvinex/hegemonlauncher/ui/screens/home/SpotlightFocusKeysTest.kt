package com.talvinex.hegemonlauncher.ui.screens.home

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.state.SpotlightDimensionController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A2 from the program's start: the spotlight goes compact while a row card has the focus and back to normal above. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SpotlightFocusKeysTest {
    private val tmdb = FakeHosts.JsonFake { session, _ ->
        if (session.uri.startsWith("/3/trending/movie") || session.uri == "/3/movie/now_playing") """{"page":1,"total_pages":1,
            "results":[{"id":603,"title":"Harbor Lights","release_date":"2021-04-02","vote_average":7.7,"vote_count":900}]}"""
        else null
    }

    @After
    fun stop() = tmdb.stop()

    @Test
    fun spotlightIsCompactOverTheRowsByKeys() {
        tmdb.startForApp()
        val activity = Screen.launchOnFirstCard()
        val focus = TVFocusManager.getInstance()
        FakeHosts.waitFor("compact spotlight") { Screen.press(activity, "text:"); SpotlightDimensionController.currentHeight == SpotlightDimensionController.COMPACT }

        FakeHosts.waitFor("back above the rows") {
            Screen.press(activity, "DPAD_UP"); focus.getCurrentFocusedId()?.startsWith("content_row") == false
        }
        assertEquals(focus.getCurrentFocusedId(), SpotlightDimensionController.NORMAL, SpotlightDimensionController.currentHeight)
    }
}

/**
 * A2 + C1 through the TMDB and image stand-ins of the start (stubs/hosts), no test fake: the spotlight shows a catalogue
 * title; OK opens its detail. A class of its own: the app's caches would keep the spotlight of a test run before it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SpotlightStandInKeysTest {
    @Test
    fun spotlightShowsACatalogueTitleAndOkOpensItsDetail() {
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        var shown: hosts.Catalogue.Title? = null
        FakeHosts.waitFor("a catalogue title in the spotlight") {
            Screen.press(activity, "text:"); shown = hosts.Catalogue.titles.firstOrNull { it.name in Screen.text(activity) }; shown != null
        }
        Screen.go(activity, "DPAD_DOWN", "spotlight_carousel")
        Screen.go(activity, "OK", "movie_${shown!!.id}_header_back_button")
        assertTrue(shown!!.overview in Screen.text(activity))
    }
}
