package com.talvinex.hegemonlauncher.ui.screens.home

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightMachine
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightState
import com.talvinex.hegemonlauncher.ui.state.SpotlightDimensionController
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home spotlight follows the focus manager: compact over the rows, normal and cleared back on the tab bar. */
@RunWith(RobolectricTestRunner::class)
class SpotlightFocusTest {
    @Test
    fun spotlightShrinksOverRowsAndClearsWhenFocusReturnsToTabs() {
        val looper = shadowOf(Looper.getMainLooper())
        val focus = TVFocusManager.getInstance()
        val machine = SpotlightMachine<ContentItem>(0)
        val item = ContentItem("tmdb_7", "Tide", "", "/p.jpg", "/b.jpg", source = ContentSource.TMDB, sourceId = "7")
        val selected = mutableStateOf<ContentItem?>(null)
        var published = 0
        val tint = mutableStateOf(Color.Red)
        val rowFocused = mutableStateOf(false)
        val collecting = CoroutineScope(Dispatchers.Main).launch {
            observeSpotlightFocus(
                machine, { published++; selected.value = (machine.state as? SpotlightState.Focused<ContentItem>)?.item },
                selected, mutableStateOf(false), { }, mutableStateOf(null), mutableStateOf<Job?>(null),
                mutableStateOf<Job?>(null), mutableStateOf(false), rowFocused, Color.Black, tint,
            )
        }
        looper.idle()

        // A card of the first row takes the focus: its item is shown and the spotlight goes compact.
        focus.notifyFocusChanged("content_row_0_item_0", true)
        machine.focus(item)
        selected.value = item
        looper.idle()
        assertTrue(rowFocused.value)
        assertEquals(SpotlightDimensionController.COMPACT, SpotlightDimensionController.currentHeight)

        // Up to the tab bar: normal height at once, the row tint reset after 300 ms, the pending clear
        // resolved after 600 ms (the spotlight back on its carousel, the selection republished).
        focus.notifyFocusChanged("tab_2", true)
        looper.idle()
        assertEquals(SpotlightDimensionController.NORMAL, SpotlightDimensionController.currentHeight)
        looper.idleFor(Duration.ofMillis(700))
        assertEquals(Color.Black, tint.value)
        assertTrue(machine.state is SpotlightState.Carousel)
        assertEquals(1, published)
        assertEquals(null, selected.value)
        collecting.cancel()
    }
}
