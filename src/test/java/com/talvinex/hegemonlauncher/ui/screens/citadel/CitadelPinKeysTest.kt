package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRows
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the program's start: the pin card at the end of a Citadel row puts that row on Home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class CitadelPinKeysTest : CitadelFromStart() {
    @Test
    fun pinCardPutsTheRowOnHome() {
        val activity = openCitadel()
        val focus = TVFocusManager.getInstance()
        // Down to the row, Right to its last card "Pin to home", OK pins it.
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("citadel_row_0_item_1", focus.getCurrentFocusedId())
        assertTrue(Screen.text(activity).contains("Pin to home"))
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the card turned to unpin") { Screen.press(activity, "text:"); "Unpin from home" in Screen.text(activity) }

        // Home's rows now hold the server's shelf, under the row's and the server's names, filled from the server.
        val listId = MediaServerRows.shelfListId("jf-den", "recent_movies")
        val rows = ContentRowRepository.getOrCreate(activity).contentRows
        val row = rows.value.single { it.sourceList == listId }
        assertEquals("Recently added movies · Den", row.title)
        FakeHosts.waitFor("the shelf's titles") { SmartListManagerProvider.getInstance().getItems(listId).orEmpty().isNotEmpty() }
        assertEquals(listOf("603"), SmartListManagerProvider.getInstance().getItems(listId))
        // Home's row, loaded at the pin (still empty), takes the shelf's title once the server refresh has filled it.
        val home = (activity as MainActivity).contentRowViewModel.container.stateFlow
        FakeHosts.waitFor("the Home row's title") { Screen.press(activity, "text:"); home.value.rowContent[row.id].orEmpty().isNotEmpty() }
        assertEquals(listOf("603"), home.value.rowContent[row.id]!!.map { it.id })
    }
}
