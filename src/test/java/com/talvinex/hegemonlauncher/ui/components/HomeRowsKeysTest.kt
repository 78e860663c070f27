package com.talvinex.hegemonlauncher.ui.components

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.VerticalGridView
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardSize
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardType
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackMovieAdapter
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowsFragment
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the program's start: the spotlight and rows fill from a fake TMDB; Down reaches the first row's card
 * (Watch Next, holding a show the user had started) and OK opens its detail screen with TMDB's details; the
 * detail's heart button adds the show to the user's default list.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class HomeRowsKeysTest {
    private val asked = CopyOnWriteArrayList<String>()

    // api.themoviedb.org goes through HttpClientProvider.client, sent here by a test interceptor.
    private val tmdb = FakeHosts.JsonFake { session, _ ->
        val u = session.uri.also { asked += it }
        when {
            u == "/3/tv/77" -> """{"id":77,"name":"Tide Show","overview":"Two sisters run a ferry between islands.",
                "first_air_date":"2020-01-01","vote_average":7.0,"genres":[{"id":18,"name":"Drama"}],
                "seasons":[{"id":770,"season_number":1,"name":"Season 1","episode_count":8}]}"""
            u.startsWith("/3/trending/movie") || u == "/3/movie/now_playing" -> """{"page":1,"total_pages":1,"results":[
                {"id":603,"title":"Harbor Lights","release_date":"2021-04-02","vote_average":7.7,"vote_count":900,"popularity":80.0}]}"""
            else -> null
        }
    }

    @After
    fun stop() = tmdb.stop()

    @Test
    fun firstRowCardOpensItsDetailByKeys() {
        tmdb.startForApp()
        // A returning user part-way through a show: the Watch Next row (the first row) is built from it at start.
        val app = RuntimeEnvironment.getApplication()
        runBlocking { MovieDatabase.getDatabase(app).movieDao().upsertMovieEntity(FakeHosts.startedShow()) }
        // The default list the heart button adds to, as chosen in settings.
        app.profilePrefs("favorite_list_prefs").edit().putString("default_list_id", "hegemon_favorites").commit()
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()

        // The hero draws through landscapist's GlideImage: an image library that fails to load ends the home screen.
        FakeHosts.waitFor("spotlight title") { Screen.press(activity, "text:"); "Harbor Lights" in Screen.text(activity) }
        assertTrue(asked.toString(), asked.contains("/3/movie/now_playing"))

        FakeHosts.waitFor("first row card") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "content_row_0_item_0" }
        assertFalse(Screen.text(activity).contains("Two sisters run a ferry between islands."))

        Screen.press(activity, "OK")
        FakeHosts.waitFor("detail") { Screen.press(activity, "text:"); "Seasons and episodes" in Screen.text(activity) }
        assertTrue(Screen.text(activity).containsAll(listOf("Two sisters run a ferry between islands.", "Season 1", "8 episodes")))
        assertTrue(asked.toString(), asked.contains("/3/tv/77"))
        assertEquals("movie_77_header_back_button", focus.getCurrentFocusedId())
        assertEquals("Two sisters run a ferry between islands.", runBlocking { MovieCacheManager.getInstance(app).getMovieDetails("tv_77")?.overview })

        Screen.press(activity, "DPAD_RIGHT")
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("movie_77_header_favorite_button", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        val lists = SmartListManagerProvider.getInstance()
        FakeHosts.waitFor("show in the default list") { lists.getItems("hegemon_favorites").orEmpty().isNotEmpty() }
        assertEquals(listOf("tv_77"), lists.getItems("hegemon_favorites"))
    }

    private fun LeanbackRowAdapter.add(title: String, movie: Movie) = addContentRow(title, listOf(movie),
        LeanbackCardType.POSTER, LeanbackCardSize.MEDIUM, false, 0, null, null, null, null, title)

    @Test
    fun leanbackRowUpdateWithTheSameMoviesTakesTitleAndRating() {
        val movies = listOf(Movie("603", "Harbor Lights"))
        val rows = LeanbackRowAdapter().apply { add("Old", movies[0]) }
        rows.updateContentRow(0, movies, "New", null, null, false, 0, 24, contentRowId = "Old")
        assertEquals("New", rows.getRow(0)?.runtimeTitle)
        rows.updateContentRow(0, movies, "New", null, null, true, 0, 24, contentRowId = "Old")
        assertTrue((rows.getRow(0)?.adapter as LeanbackMovieAdapter).showRating)
    }

    @Test
    fun leanbackRowsReportTheCardOfTheRowMovedTo() {
        LeanbackRowAdapter.getInstance().apply { clearRows(); add("A", Movie("1", "One")); add("B", Movie("2", "Two")) }
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(androidx.leanback.R.style.Theme_Leanback)
        val activity = controller.setup().get()
        val fragment = LeanbackRowsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        Screen.idle(1000)
        val grid = LeanbackRowsFragment.findVerticalGridView(fragment.view as ViewGroup)!!
        assertTrue("the fragment's own grid", grid.javaClass != VerticalGridView::class.java)
        val focused = CopyOnWriteArrayList<String>()
        fragment.setOnItemFocusListener { focused += (it as Movie).title }
        grid.setSelectedPosition(1)
        Screen.idle()
        assertEquals(listOf("Two"), focused)
    }
}

/**
 * DOWN from the first row's card reaches the second row's (Now playing: off screen, so not composed until the
 * list scrolls to it, and filled from the row's load job), and UP comes back to the first row.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class HomeRowsDownKeysTest {
    private var nowPlaying = 603 to "Harbor Lights"
    private val tmdb = FakeHosts.JsonFake { session, _ ->
        if (session.uri == "/3/movie/now_playing") """{"page":1,"total_pages":1,"results":[{"id":${nowPlaying.first},"title":"${nowPlaying.second}","release_date":"2021-04-02","vote_average":7.7}]}""" else null
    }

    @After
    fun stop() = tmdb.stop()

    @Test
    fun downReachesTheSecondRowAndUpReturns() {
        tmdb.startForApp()
        val activity = Screen.launchOnFirstCard()
        val focus = TVFocusManager.getInstance()
        assertFalse("Harbor Lights" in Screen.text(activity))
        // The classic home draws its first row in the window, under the spotlight: the focused card's bounds there, as
        // the card reports them (clipped as drawn), hold at least 48 dp of it.
        fun card() = ElementPositionTracker.getPosition("content_row_0_item_0")?.boundsInWindow
        val window = activity.window.decorView
        assertTrue("${card()} in ${window.width}x${window.height}", Screen.settled {
            card()?.let { it.top >= 0f && it.bottom <= window.height && it.height >= 48 * activity.resources.displayMetrics.density } == true
        })
        // The default layout places the row titles in the spotlight: its label shows the focused card's row.
        Screen.shows(activity, "Watch Next row")

        Screen.press(activity, "DPAD_DOWN")
        FakeHosts.waitFor("second row card") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "content_row_1_item_0" }
        assertTrue("Harbor Lights" in Screen.text(activity))

        Screen.press(activity, "DPAD_UP")
        assertEquals("content_row_0_item_0", focus.getCurrentFocusedId())
    }

    @Test
    fun rowRefreshFetchesTheRowAgain() {
        tmdb.startForApp()
        val home = (Screen.launchOnFirstCard() as MainActivity).contentRowViewModel
        val row = home.container.stateFlow.value.contentRows.first { it.sourceId == "now_playing" }
        fun titles() = home.container.stateFlow.value.rowContent[row.id].orEmpty().map { it.title }
        FakeHosts.waitFor("now playing row") { "Harbor Lights" in titles() }
        // The row reads a cached list, as after an edit of the row's list; TMDB's list has changed since.
        runBlocking { MovieCacheManager.getInstance(RuntimeEnvironment.getApplication()).saveMovieListWithCacheIdAndWait("now_playing", listOf(Movie(id = "603", title = "Harbor Lights", rating = 7.7)), null) }
        SmartListManagerProvider.getInstance().save("row_meta_${row.id}", null, listOf("now_playing"))
        nowPlaying = 604 to "Quiet Orchard"
        home.refreshRow(row.id)
        FakeHosts.waitFor("the refreshed row") { "Quiet Orchard" in titles() }
    }

    @Test
    fun aCardShownStartsOneObserverOfItsMovie() {
        tmdb.startForApp()
        val home = (Screen.launchOnFirstCard() as MainActivity).contentRowViewModel
        home.onMovieVisible("tv_77")
        home.onMovieVisible("tv_77")
        assertEquals(1, home.viewportObserverManager.getActiveObserverCount())
    }
}
