package com.talvinex.hegemonlauncher.ui.search

import android.view.inputmethod.EditorInfo
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * Search from the program's start, after a Trakt sign-in in Settings: tab 0, type a misspelt query, the keyboard's
 * Search key; TMDB and SIMKL answer from a fake; Down reaches the results, a held OK opens a result's card options.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SearchKeysTest {
    private val asked = CopyOnWriteArrayList<String>()

    // api.themoviedb.org and api.simkl.com both go through HttpClientProvider.client, sent here by a test interceptor.
    private val fake = FakeHosts.JsonFake { session, _ ->
        asked += "${session.uri} ${session.parms["query"] ?: session.parms["q"]} ${session.parms["page"]}"
        when {
            // Found by its words alone: "teh matrix" finds nothing, "matrix" and "the matrix" find the film.
            session.uri == "/3/search/multi" && session.parms["page"] == "1" && session.parms["query"].orEmpty().split(" ").all { it in listOf("the", "matrix") } -> """{"page":1,"total_pages":1,"total_results":1,"results":[
                {"id":603,"media_type":"movie","title":"The Matrix","release_date":"1999-03-30","vote_average":8.2,"popularity":90.0}]}"""
            session.uri == "/3/search/multi" -> """{"page":${session.parms["page"]},"results":[],"total_pages":1,"total_results":0}"""
            session.uri == "/search/anime" -> """[{"title":"Matrix Anime","year":2003,"type":"tv","ids":{"simkl":39000,"tmdb":55}}]"""
            else -> null
        }
    }

    @After
    fun stop() = fake.stop()

    @Test
    fun typedQueryShowsTmdbAndSimklResults() {
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        // First a Trakt sign-in (its stand-in) on App settings' Accounts page, then Back to Home.
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT")) Screen.press(activity, key)
        Screen.go(activity, "OK", "settings_profile_pill")
        Screen.go(activity, "DPAD_DOWN", "settings_app_tile")
        Screen.go(activity, "OK", "app_settings_cat_0")
        for (i in 1..2) Screen.go(activity, "DPAD_DOWN", "app_settings_cat_$i")
        Screen.go(activity, "OK", "app_settings_menu_item_4")
        Screen.go(activity, "DPAD_RIGHT", "trakt_card")
        Screen.go(activity, "OK", "trakt_device_auth_button")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("Trakt signed in") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "trakt_progress_sync_toggle" }
        FakeHosts.waitFor("Home") { Screen.press(activity, "BACK"); focus.getCurrentFocusedId() == "tab_2" }
        fake.startForApp()

        Screen.press(activity, "DPAD_LEFT")
        Screen.press(activity, "DPAD_LEFT")
        assertEquals("tab_0", focus.getCurrentFocusedId())
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("search_field", focus.getCurrentFocusedId())
        // OK opens the field for typing; the typed keys land in it.
        Screen.press(activity, "OK")
        Screen.press(activity, "text:teh matrix")
        val field = Screen.editTexts(activity).single()
        assertEquals("teh matrix", field.text.toString())

        // The on-screen keyboard's Search key (an IME action: no hardware key sends it).
        field.onCreateInputConnection(EditorInfo())!!.performEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // An empty text step only draws frames (Compose lays out as it draws).
        FakeHosts.waitFor("results on screen") { Screen.press(activity, "text:"); "The Matrix" in Screen.text(activity) }
        val screen = Screen.text(activity)
        assertTrue(screen.toString(), screen.containsAll(listOf("Movies", "The Matrix", "Anime", "Matrix Anime")))
        // The misspelt query found nothing; its word "matrix" found the film, whose words correct it to "the matrix".
        assertTrue(asked.toString(), asked.containsAll(listOf("/3/search/multi teh matrix 1", "/3/search/multi teh matrix 2", "/search/anime teh matrix 1",
            "/3/search/multi matrix 1", "/3/search/multi the matrix 1", "/3/search/multi the matrix 2")))
        // Down from the field reaches the first film (the search routes it there once its results have settled, after
        // two short waits on another thread); a held OK opens its card options.
        FakeHosts.waitFor("the field's route to the film") {
            Screen.press(activity, "text:"); focus.focusableManager.getNavigationRules("search_field")[NavigationDirection.DOWN] == "search_row_0_item_0"
        }
        Screen.go(activity, "DPAD_DOWN", "search_row_0_item_0")
        Screen.holdOk(activity)
        FakeHosts.waitFor("card options") { Screen.press(activity, "text:"); "Mark as watched" in Screen.text(activity) }
    }
}
