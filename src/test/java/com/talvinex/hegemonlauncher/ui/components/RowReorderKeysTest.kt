package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.movierow.RowReorderMode
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the program's start: LEFT from the first row's first card reaches the row's handles; OK on the reorder
 * handle locks the row, DOWN moves it below the next row, OK again leaves reorder mode and the new order is stored.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class RowReorderKeysTest {
    // api.themoviedb.org goes through HttpClientProvider.client, sent here by a test interceptor.
    private val tmdb = FakeHosts.JsonFake { session, _ ->
        if (session.uri == "/3/movie/now_playing")
            """{"page":1,"total_pages":1,"results":[{"id":603,"title":"Harbor Lights","release_date":"2021-04-02","vote_average":7.7}]}"""
        else null
    }

    @After
    fun stop() = tmdb.stop()

    @Test
    fun lockedRowMovesDownByKeysAndTheOrderIsStored() {
        tmdb.startForApp()
        val app = RuntimeEnvironment.getApplication()
        val activity = Screen.launchOnFirstCard()
        val focus = TVFocusManager.getInstance()
        val watchNext = ContentRowRepository(app).contentRows.value.first().id

        Screen.press(activity, "DPAD_LEFT")
        assertEquals("reorder_$watchNext", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        assertEquals(watchNext, RowReorderMode.lockedRowId.value)
        Screen.press(activity, "DPAD_DOWN")
        // The row moved below Now playing in the list's rows (kept in memory until reorder mode ends) and the focus stayed
        // on its handle. (The list under the spotlight draws about one row, so the two titles' order is not read off it.)
        val rows = (activity as MainActivity).contentRowViewModel.contentRows
        FakeHosts.waitFor("row moved") { Screen.press(activity, "text:"); rows.value.map { it.title }.take(2) == listOf("Now playing", "Watch Next row") }
        assertEquals("reorder_$watchNext", focus.getCurrentFocusedId())

        Screen.press(activity, "OK")
        assertNull(RowReorderMode.lockedRowId.value)
        // The program's own row store (read as at the next start) holds the new order.
        FakeHosts.waitFor("order stored") { ContentRowRepository(app).contentRows.value.map { it.sourceId }.take(2) == listOf("now_playing", "android_channel_watch_next_hegemon") }
        // Back on the cards: the moved row's card is now the second row's.
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("content_row_1_item_0", focus.getCurrentFocusedId())
    }
}
