package com.talvinex.hegemonlauncher.ui.player

import android.view.inputmethod.EditorInfo
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the start by keys, on the stand-ins: a show found by the search plays S2E1 from its detail (the installed
 * addon's first stream); near its end the Up Next card offers S2E2 with the focus, and its OK lists and plays S2E2's streams.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class UpNextPlaysNextEpisodeTest {
    @Test
    fun upNextPlaysTheNextEpisodesAddonStream() {
        val activity = Screen.launch().get() as MainActivity
        val focus = TVFocusManager.getInstance()
        // The search tab finds the show and OK opens its detail.
        val show = hosts.Catalogue.titles.single { it.name == "Orbit Nine" }
        Screen.go(activity, "DPAD_LEFT", "tab_1")
        Screen.go(activity, "DPAD_LEFT", "tab_0")
        Screen.go(activity, "DPAD_DOWN", "search_field")
        Screen.press(activity, "OK")
        Screen.press(activity, "text:orbit")
        Screen.editTexts(activity).last().onCreateInputConnection(EditorInfo())!!.performEditorAction(EditorInfo.IME_ACTION_SEARCH)
        FakeHosts.waitFor("the show found") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "search_row_1_item_0" }
        Screen.go(activity, "OK", "movie_${show.id}_header_back_button")
        FakeHosts.waitFor("its episodes") { Screen.press(activity, "text:"); show.seasons[0].episodes[0].name in Screen.text(activity).joinToString() }
        runBlocking { SettingsDataStore.getInstance(activity).setUpNextFallbackTvSeconds(10) }
        FakeHosts.installAddon(activity)
        Screen.go(activity, "DPAD_DOWN", "movie_${show.id}_header_trailer_button")
        FakeHosts.waitFor("the season cards") { focus.isFocusable("movie_${show.id}_season_item_0") }
        Screen.go(activity, "DPAD_DOWN", "movie_${show.id}_season_item_0")
        // Its second season: OK lists its episodes, Down reaches the first.
        Screen.go(activity, "DPAD_RIGHT", "movie_${show.id}_season_item_1")
        Screen.press(activity, "OK")
        val next = show.seasons[1].episodes[1]
        FakeHosts.waitFor("the second season's episodes") { Screen.press(activity, "text:"); next.name in Screen.text(activity) }
        FakeHosts.waitFor("its first episode") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "movie_${show.id}_episode_item_0" }
        // The focused episode card is drawn larger than the one beside it (its label "E1" wider than "E2").
        fun width(label: String) = Screen.textNodes(activity).single { it.second == label }.third.width
        FakeHosts.waitFor("the focused card drawn larger", 10) { Screen.idle(100); width("E1") > width("E2") * 1.03f }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the episode's streams") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "stream_0" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the episode playing") { Screen.press(activity, "text:"); activity.streamOverlayState.value == MainActivity.StreamOverlayState.PLAYING }
        val player = Screen.player(activity)!!
        FakeHosts.waitFor("its length") { Screen.press(activity, "text:"); player.duration > 0 }
        player.seekTo(player.duration - 13_000)
        FakeHosts.waitFor("up next focused") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "up_next_play_button" }
        assertTrue(Screen.text(activity).toString(), "S2:E2 \u2022 ${next.name}" in Screen.text(activity))

        // OK: the next episode's streams at the addon, whose first plays.
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the next episode's streams") {
            Screen.press(activity, "text:"); activity.streamSelectionData.value?.episode == 2 && focus.getCurrentFocusedId() == "stream_0"
        }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the next episode playing") {
            Screen.press(activity, "text:"); activity.streamOverlayState.value == MainActivity.StreamOverlayState.PLAYING &&
                activity.selectedStreamUrl.value.orEmpty().contains(".S02E02.")
        }
    }
}
