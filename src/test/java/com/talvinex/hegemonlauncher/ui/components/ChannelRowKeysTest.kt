package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the program's start: a home row bound to another app's published TV channel (read from the TV provider, the
 * device's stand-in) lists that channel's programs, matched to TMDB titles (a local fake); a row bound to the app's own
 * Watch Next channel lists the show the user had started.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ChannelRowKeysTest {
    private val asked = CopyOnWriteArrayList<String>()
    private val fake = FakeHosts.JsonFake { session, _ ->
        asked += "${session.uri} ${session.parms["query"].orEmpty()}"
        when (session.uri) {
            "/3/search/movie" -> """{"page":1,"results":[{"id":603,"title":"The Matrix","original_title":"The Matrix",
                "release_date":"1999-03-30","poster_path":"/matrix.jpg","vote_average":8.2,"vote_count":900,"popularity":50.0}],"total_pages":1,"total_results":1}"""
            "/3/search/tv" -> """{"page":1,"results":[],"total_pages":0,"total_results":0}"""
            else -> null
        }
    }.startForApp()

    @After
    fun stop() = fake.stop()

    @Test
    fun publishedChannelProgramsShowAsAHomeRow() {
        val app = RuntimeEnvironment.getApplication()
        // The device's Borealis TV publishes "Late Night Picks" (channel 2, the second the device's apps publish) with "The
        // Matrix (1999)" (Device). No channel list was read before this start. The row the user bound to that channel
        // (source Hegemon list "android_channel_2").
        runBlocking {
            ContentRowRepository.getOrCreate(app).replaceAllRows(arrayListOf(ContentRow("chan2", "Late Night Picks",
                ContentSource.HEGEMON, sourceId = "android_channel_2"), ContentRow("next", "Up next",
                ContentSource.HEGEMON, sourceId = "android_channel_watch_next_hegemon", position = 1)), true)
            // A returning user part-way through a show, which the app's Watch Next list is built from.
            MovieDatabase.getDatabase(app).movieDao().upsertMovieEntity(FakeHosts.startedShow())
        }
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        // Down from the spotlight reaches the row's first card once the channel's program was matched and listed.
        FakeHosts.waitFor("channel row card") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "content_row_0_item_0" }
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(listOf("The Matrix", "1999")))
        assertTrue(asked.toString(), asked.contains("/3/search/movie the matrix"))
        assertEquals(listOf("603"), SmartListManagerProvider.getInstance().getItems("android_channel_2"))

        // Down again reaches the Watch Next row's card: the row reads the list through its meta chunk.
        FakeHosts.waitFor("watch next row card") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "content_row_1_item_0" }
        assertTrue(Screen.text(activity).toString(), "Tide Show" in Screen.text(activity))
    }
}
