package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Discover from the program's start: tab 1 lists TMDB discover results; a sort chip of the filter panel,
 * chosen by keys, asks again, and so do its content type, decade, rating quality and runtime category;
 * Back closes the panel and the new results are reached by keys. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class DiscoverKeysTest {
    private val sorts = CopyOnWriteArrayList<String>()
    private val asked = CopyOnWriteArrayList<Map<String, String>>()

    // api.themoviedb.org goes through HttpClientProvider.client, sent here by a test interceptor.
    private val tmdb = FakeHosts.JsonFake { session, _ ->
        if (session.uri != "/3/discover/movie" && session.uri != "/3/discover/tv") return@JsonFake null
        sorts += session.parms["sort_by"]
        asked += session.parms + ("path" to session.uri)
        val title = if (session.parms["sort_by"] == "vote_average.desc") "Top Rated Pick" else "Popular Pick"
        """{"page":1,"total_pages":1,"total_results":1,
            "results":[{"id":700,"title":"$title","name":"$title","release_date":"2020-05-01","vote_average":7.1,"vote_count":300,"genre_ids":[35]}]}"""
    }

    @After
    fun stop() = tmdb.stop()

    @Test
    fun sortChipChosenByKeysReloadsTheResults() {
        tmdb.startForApp()
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()

        Screen.press(activity, "DPAD_LEFT")
        assertEquals("tab_1", focus.getCurrentFocusedId())
        // An empty text step only draws frames (Compose lays out as it draws).
        FakeHosts.waitFor("discover results") { Screen.press(activity, "text:"); "Popular Pick" in Screen.text(activity) }
        assertEquals(listOf("popularity.desc"), sorts.distinct())

        Screen.press(activity, "DPAD_DOWN")
        assertEquals("discover_filter_button", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        assertTrue(Screen.text(activity).containsAll(listOf("Filters", "Content type", "Movies", "TV shows", "Popularity", "Release date")))
        FakeHosts.waitFor("the open panel takes the focus") { focus.getCurrentFocusedId() == "filter_sort_option_0" }
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("filter_sort_option_1", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")

        FakeHosts.waitFor("new results") { Screen.press(activity, "text:"); "Top Rated Pick" in Screen.text(activity) }
        assertEquals("vote_average.desc", sorts.last())
        assertFalse(Screen.text(activity).contains("Popular Pick"))

        // Content type: TV shows asks TMDB's TV discover.
        Screen.go(activity, "DPAD_UP", "filter_content_type_tv")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("TV discover asked") { asked.last()["path"] == "/3/discover/tv" }
        // Back to movies (TV discover takes no runtime bounds).
        Screen.go(activity, "DPAD_LEFT", "filter_content_type_movies")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("movie discover asked") { asked.last()["path"] == "/3/discover/movie" }
        // Year: the decade chip, then the second decade of its menu (the menu opens on the first).
        repeat(30) { if (focus.getCurrentFocusedId() != "filter_year_type_single") Screen.press(activity, "DPAD_DOWN") }
        Screen.go(activity, "DPAD_RIGHT", "filter_year_type_decade")
        Screen.press(activity, "OK")
        Screen.go(activity, "DPAD_DOWN", "filter_year_decade")
        Screen.press(activity, "OK")
        Screen.shows(activity, "2020s")
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("1960s asked") { asked.last()["primary_release_date.gte"] == "1960-01-01" }
        // Rating: the quality menu's Good.
        Screen.go(activity, "DPAD_DOWN", "filter_rating_type_quality")
        Screen.go(activity, "DPAD_DOWN", "filter_rating_quality")
        Screen.press(activity, "OK")
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("Good asked") { asked.last()["vote_average.gte"] == "6.0" }
        // Language: the second of its menu, by name.
        Screen.go(activity, "DPAD_DOWN", "filter_language")
        Screen.press(activity, "OK")
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("a language asked") { asked.last()["with_original_language"] != null }
        // Runtime: a movie category from its menu (Feature films, 45 to 400 minutes).
        Screen.go(activity, "DPAD_DOWN", "filter_runtime_type_category")
        Screen.go(activity, "DPAD_DOWN", "filter_runtime_category")
        Screen.press(activity, "OK")
        Screen.shows(activity, "Feature films (Standard films)")
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("Feature asked") { asked.last()["with_runtime.lte"] == "400" }
        assertEquals("1960-01-01", asked.last()["primary_release_date.gte"])

        // Back closes the panel and gives the focus back to the filter button, so Down reaches the new results.
        Screen.press(activity, "BACK")
        assertFalse(Screen.text(activity).contains("Filters"))
        FakeHosts.waitFor("focus back on the filter button") { focus.getCurrentFocusedId() == "discover_filter_button" }
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("discover_row_0_item_0", focus.getCurrentFocusedId())
    }
}
