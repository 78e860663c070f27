package com.talvinex.hegemonlauncher.ui.screens.home

import android.graphics.Color
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.geometry.Offset
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayController
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.state.SpotlightDimensionController
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the program's start: the spotlight goes compact while a row card has the focus and back to normal above. */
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
 * Through the TMDB and image stand-ins of the start (stubs/hosts), no test fake: the spotlight shows a
 * catalogue title, Right and Left show the next one and that one again; OK opens its detail with its cast and a title like it, which opens (Back returns to its card);
 * a new user's Down from it reaches the first row with titles (no Watch Next row), its cards and the next row's, whose OK
 * opens its title and held OK its options;
 * Discover's genre chip narrows its results; typed search text finds a film and a show (whose detail lists its seasons
 * and episodes, and plays an episode, up next offering the next), then nothing, then a person whose detail opens. A class of its own: the app's caches would keep the spotlight of a test run before it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SpotlightStandInKeysTest {
    @Test
    fun catalogueTitlesInTheSpotlightDetailAndSearch() {
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        fun shown(what: String, vararg texts: String) =
            FakeHosts.waitFor("$what: ${texts.toList()}") { Screen.press(activity, "text:"); Screen.text(activity).joinToString().let { s -> texts.all { it in s } } }
        fun title(focusedId: String?) = hosts.Catalogue.titles.firstOrNull { focusedId == "movie_${it.id}_header_back_button" }
        var spotlight: hosts.Catalogue.Title? = null
        FakeHosts.waitFor("a catalogue title in the spotlight") {
            Screen.press(activity, "text:"); spotlight = hosts.Catalogue.titles.firstOrNull { it.name in Screen.text(activity) }; spotlight != null
        }
        val shown = spotlight!!
        Screen.go(activity, "DPAD_DOWN", "spotlight_carousel")
        // Right shows the next title, Left the previous one again (a slide is known by its overview, which no card shows).
        fun slide() = Screen.text(activity).joinToString().let { s -> hosts.Catalogue.titles.filter { it.overview in s } }
        Screen.press(activity, "DPAD_RIGHT")
        FakeHosts.waitFor("the next title") { Screen.press(activity, "text:"); slide().let { it.size == 1 && it[0] != shown } }
        Screen.press(activity, "DPAD_LEFT")
        FakeHosts.waitFor("the title again") { Screen.press(activity, "text:"); slide() == listOf(shown) }
        Screen.go(activity, "OK", "movie_${shown.id}_header_back_button")
        shown("its detail and cast", shown.overview, shown.cast.first().person.name)
        // The detail hides the home below it: no light pixel of the spotlight's overview (home's, drawn first) shows
        // where the detail draws no text of its own.
        val texts = Screen.textNodes(activity)
        val home = texts.first { it.second == shown.overview }.first
        val detailTexts = texts.filter { it.first > home }.map { it.third.inflate(6f) }
        val shot = Screen.bitmap(activity)
        val light = texts.filter { it.first == home && it.second == shown.overview }.sumOf { (_, _, r) ->
            (r.top.toInt().coerceAtLeast(0) until r.bottom.toInt().coerceAtMost(shot.height)).sumOf { y ->
                (r.left.toInt().coerceAtLeast(0) until r.right.toInt().coerceAtMost(shot.width)).count { x ->
                    detailTexts.none { it.contains(Offset(x.toFloat(), y.toFloat())) } &&
                        shot.getPixel(x, y).let { minOf(Color.red(it), Color.green(it), Color.blue(it)) > 200 }
                }
            }
        }
        assertTrue("$light light pixels of the spotlight's overview show through the detail", light < 50)
        // Below the cast, the titles like it: OK opens the first, one sharing a genre; Back returns to its card.
        FakeHosts.waitFor("titles like it") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "movie_${shown.id}_similar_row_0_item_0" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("a title like it") { Screen.idle(100); title(focus.getCurrentFocusedId()).let { it != null && it != shown } }
        val like = title(focus.getCurrentFocusedId())!!
        assertTrue(like.name, like.type == shown.type && like.genreIds.any { it in shown.genreIds })
        shown("its detail", like.overview)
        Screen.go(activity, "BACK", "movie_${shown.id}_similar_row_0_item_0")
        Screen.go(activity, "BACK", "spotlight_carousel")
        // A new user's rows (no title started, so no Watch Next row): Down reaches the first row with titles, Right and Left
        // browse its cards, Down the next row; OK opens the card's title and, back on the card, a held OK its options.
        Screen.go(activity, "DPAD_DOWN", "content_row_0_item_0")
        Screen.go(activity, "DPAD_RIGHT", "content_row_0_item_1")
        Screen.go(activity, "DPAD_LEFT", "content_row_0_item_0")
        Screen.go(activity, "DPAD_DOWN", "content_row_1_item_0")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the card's title") { Screen.idle(100); title(focus.getCurrentFocusedId()) != null }
        Screen.go(activity, "BACK", "content_row_1_item_0")
        Screen.holdOk(activity)
        FakeHosts.waitFor("card options") { Screen.press(activity, "text:"); OverlayController.current.value?.elementId == "content_row_1_item_0" }
        Screen.go(activity, "BACK", "content_row_1_item_0")
        Screen.go(activity, "DPAD_UP", "content_row_0_item_0")
        Screen.go(activity, "DPAD_UP", "spotlight_carousel")

        // Discover lists the catalogue's films; its Adventure genre chip narrows them to the two adventure films.
        val adventure = hosts.Catalogue.titles.filter { it.type == "movie" && 12 in it.genreIds }.sortedByDescending { it.popularity }
        assertEquals(2, adventure.size)
        Screen.go(activity, "DPAD_UP", "tab_2")
        Screen.go(activity, "DPAD_LEFT", "tab_1")
        Screen.go(activity, "DPAD_DOWN", "discover_filter_button")
        Screen.go(activity, "DPAD_DOWN", "discover_row_0_item_0")
        Screen.go(activity, "DPAD_RIGHT", "discover_row_0_item_1")
        Screen.go(activity, "DPAD_RIGHT", "discover_row_0_item_2")
        Screen.go(activity, "DPAD_UP", "discover_filter_button")
        Screen.go(activity, "OK", "filter_sort_option_0")
        FakeHosts.waitFor("the genre chips") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "filter_genre_28" }
        Screen.go(activity, "DPAD_RIGHT", "filter_genre_12")
        Screen.press(activity, "OK")
        Screen.go(activity, "BACK", "discover_filter_button")
        Screen.go(activity, "DPAD_DOWN", "discover_row_0_item_0")
        Screen.go(activity, "DPAD_RIGHT", "discover_row_0_item_1")
        shown("the second adventure film", adventure[1].name, adventure[1].overview)
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("discover_row_0_item_1", focus.getCurrentFocusedId())
        Screen.go(activity, "DPAD_UP", "discover_filter_button")
        Screen.go(activity, "DPAD_UP", "tab_1")
        Screen.go(activity, "DPAD_LEFT", "tab_0")
        Screen.go(activity, "DPAD_DOWN", "search_field")
        fun search(query: String, vararg expected: String) {
            Screen.press(activity, "OK")
            val field = Screen.editTexts(activity).last()
            field.setText("")
            Screen.press(activity, "text:$query")
            field.onCreateInputConnection(EditorInfo())!!.performEditorAction(EditorInfo.IME_ACTION_SEARCH)
            shown(query, *expected)
        }
        // A film and a show: the show's detail lists its seasons and the first season's episodes.
        search("orbit", "Movies", "TV shows")
        val show = hosts.Catalogue.titles.single { it.name == "Orbit Nine" }
        FakeHosts.waitFor("the show found") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "search_row_1_item_0" }
        Screen.go(activity, "OK", "movie_${show.id}_header_back_button")
        shown("its seasons and episodes", show.overview, *show.seasons.map { "Season ${it.number}" }.toTypedArray(), *show.seasons[0].episodes.map { it.name }.toTypedArray())
        // Down from its header: Trailer, the first season, its first episode, whose OK lists its streams at the installed
        // addon; the first plays, and near its end up next offers the season's next episode. Back leaves the player.
        runBlocking { SettingsDataStore.getInstance(activity).setUpNextFallbackTvSeconds(10) }
        FakeHosts.installAddon(activity)
        // The season cards are drawn (registered) before Down reaches them, so the detail's routes, rebuilt as the focus
        // moves, give the season its Down to the episodes.
        Screen.go(activity, "DPAD_DOWN", "movie_${show.id}_header_trailer_button")
        FakeHosts.waitFor("the season cards") { focus.isFocusable("movie_${show.id}_season_item_0") }
        Screen.go(activity, "DPAD_DOWN", "movie_${show.id}_season_item_0")
        FakeHosts.waitFor("the first episode") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "movie_${show.id}_episode_item_0" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the episode's streams") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "stream_0" }
        Screen.press(activity, "OK")
        val main = activity as MainActivity
        FakeHosts.waitFor("the episode playing") { Screen.press(activity, "text:"); main.streamOverlayState.value == MainActivity.StreamOverlayState.PLAYING }
        val player = Screen.player(activity)!!
        FakeHosts.waitFor("its length") { Screen.press(activity, "text:"); player.duration > 0 }
        player.seekTo(player.duration - 13_000)
        val next = show.seasons[0].episodes[1]
        FakeHosts.waitFor("up next") { Screen.press(activity, "text:"); "S1:E2 \u2022 ${next.name}" in Screen.text(activity) }
        FakeHosts.waitFor("the player closed") { Screen.press(activity, "BACK"); main.streamOverlayState.value == null }
        FakeHosts.waitFor("the detail again") { Screen.press(activity, "text:"); focus.getCurrentFocusedId().orEmpty().startsWith("movie_${show.id}_") }
        Screen.go(activity, "BACK", "search_row_1_item_0")
        Screen.go(activity, "DPAD_UP", "search_row_0_item_0")
        Screen.go(activity, "DPAD_UP", "search_field")
        search("zzqx", activity.getString(R.string.no_results_found))
        assertTrue("TV shows" !in Screen.text(activity))
        val person = hosts.Catalogue.people.single { it.name == "Mara Velline" }
        search("velline", "People", person.name)
        FakeHosts.waitFor("the person found") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "search_people_0" }
        Screen.press(activity, "OK")
        shown("the person's detail", person.name, person.placeOfBirth, "Biography")
    }
}

/**
 * Through the Trakt and TMDB stand-ins of the start: a held OK on a tab opens Vibe Check, whose first mood (feeling
 * lonely), with no ids cached, offers the catalogue's films of its genres (drama, romance, family) from Trakt's popular
 * list. A class of its own: Vibe Check, once open, keeps the keys, and a second start in one JVM does not come up.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class VibeCheckStandInKeysTest {
    @Test
    fun vibeCheckOffersCatalogueFilms() {
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        Screen.holdOk(activity)
        assertEquals(R.id.vibeCheckFragment, (activity as MainActivity).navController.currentDestination?.id)
        FakeHosts.waitFor("focus on the first mood") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "mood_carousel_0" }
        FakeHosts.waitFor("the mood's films") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "vibecheck_row_feeling_lonely_0_item_0" }
        val films = hosts.Catalogue.titles.filter { it.type == "movie" && it.genreIds.any { g -> g in listOf(18, 10749, 10751) } }
        FakeHosts.waitFor("a film for the mood") { Screen.press(activity, "text:"); films.any { it.name in Screen.text(activity) } }
    }
}
