package com.talvinex.hegemonlauncher.ui.skinfactory

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.p2p.P2pTestSupport
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.rec.MailboxManager
import com.talvinex.hegemonlauncher.p2p.rec.SkinPackage
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.social.P2pBootstrap
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.editor.SkinDraft
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** M7: Settings -> Appearance -> "Share skins": a saved skin exported to a file by keys, and that file imported back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SkinSharingKeysTest {
    private val focus get() = TVFocusManager.getInstance()

    @Test
    fun savedSkinIsExportedToAFileAndImportedBack() {
        val app = RuntimeEnvironment.getApplication()
        val store = SkinStore(File(app.filesDir, ProfileScope.resolvePath(StorageKind.FILES, "skins")))
        store.saveSkin("tide", SkinDraft(null, mapOf("name" to "Tide")).toJson())
        val activity = Screen.launch().get()
        fun go(key: String, id: String) {
            Screen.press(activity, key)
            FakeHosts.waitFor("$id after $key, at ${focus.getCurrentFocusedId()}") { Screen.idle(100); focus.getCurrentFocusedId() == id }
        }
        for ((key, id) in listOf("DPAD_RIGHT" to "tab_5", "DPAD_RIGHT" to "settings_button", "OK" to "settings_profile_pill",
                "DPAD_DOWN" to "settings_app_tile", "OK" to "app_settings_cat_0", "OK" to "app_settings_menu_item_0",
                "DPAD_RIGHT" to "app_settings_launcher_mode")) go(key, id)
        repeat(14) { if (focus.getCurrentFocusedId() != "app_settings_skin_share") { Screen.press(activity, "DPAD_DOWN"); Screen.idle(300) } }
        // Menu: Import from file | Import from address | Received skins | Export skin | Send to a friend
        go("OK", "overlay_ss_row_0")
        for (i in 1..3) go("DPAD_DOWN", "overlay_ss_row_$i")
        Screen.press(activity, "OK")
        // (A walkthrough tip may show below it.)
        val shown = Screen.text(activity).map { it.removePrefix("> ") }
        assertTrue(shown.toString(), java.util.Collections.indexOfSubList(shown, listOf("Export skin", "Tide", "Back")) >= 0)
        // OK on the skin asks Android's document creator for a file; the "user" picks one.
        Screen.press(activity, "OK")
        val create = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.action)
        val file = File(app.cacheDir, "shared-tide.json")
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        FakeHosts.waitFor("file written") { file.length() > 0 }
        assertEquals(store.readSkinJson("tide"), file.readText())

        // Back steps one screen back, to the menu -> Import from file -> Browse files: the document picker hands the file back.
        go("BACK", "overlay_ss_row_0")
        assertTrue((activity as MainActivity).showSkinSharing.value)
        Screen.press(activity, "OK")
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).any { it.removePrefix("> ") == "Browse files" })
        // No skin file lies where the app looks for them: it says where that is.
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).any { it.startsWith("No skin files in ") })
        Screen.press(activity, "OK")
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        FakeHosts.waitFor("skin imported") { store.listSkinIds().size == 2 }
        assertEquals(listOf("Tide", "Tide"), SkinFactorySession.listSavedSkins(app).map { it.second })
        Screen.press(activity, "text:")
        assertTrue(Screen.text(activity).contains("Tide imported"))
        // The import went back to the menu: one Back closes the overlay, the focus back on its row, and the keys go on.
        go("BACK", "app_settings_skin_share")
        assertTrue(!(activity as MainActivity).showSkinSharing.value)
        go("DPAD_LEFT", "app_settings_menu_item_0")
    }

    /**
     * M7: a skin Kari's TV sent, accepted under Received skins, leaves that list (it can't be accepted twice). JUnit's
     * order (by the names' hash) runs it after the other test, so the P2P runtime, a process-wide singleton, starts here.
     */
    @Test
    fun receivedSkinLeavesTheListOnceAccepted() {
        val app = RuntimeEnvironment.getApplication()
        P2pBootstrap.setEnabled(app, true, GlobalScope)
        val runtime = P2pTestSupport.runtime()
        val kari = P2pTestSupport.identity()
        runBlocking {
            runtime.friends.add(FriendCard(kari.root.publicKey, kari.certificate, "Kari"), false)
            // Kari's TV seals a skin for this one; its envelope is carried over as mailbox sync does.
            val kariBox = MailboxManager(P2pTestSupport.database().mailboxDao(), { kari }, { true })
            kariBox.sendSkin(runtime.loadIdentity().root.publicKey, SkinPackage("Cyberpunk", SkinDraft(null, mapOf("name" to "Cyberpunk")).toJson()))
            kariBox.envelopeBytes(kariBox.inventory().envelopeIds).forEach { runtime.mailbox.ingestEnvelope(it) }
        }
        runtime.socialSnapshot().requestRefresh()
        val activity = Screen.launch().get()
        // With a friend, Echo (tab 4) comes before Apps.
        for ((key, id) in listOf("DPAD_RIGHT" to "tab_4", "DPAD_RIGHT" to "tab_5", "DPAD_RIGHT" to "settings_button",
                "OK" to "settings_profile_pill", "DPAD_DOWN" to "settings_app_tile", "OK" to "app_settings_cat_0",
                "OK" to "app_settings_menu_item_0", "DPAD_RIGHT" to "app_settings_launcher_mode")) Screen.go(activity, key, id)
        repeat(14) { if (focus.getCurrentFocusedId() != "app_settings_skin_share") { Screen.press(activity, "DPAD_DOWN"); Screen.idle(300) } }
        // Menu: Import from file | Import from address | Received skins (1) -> "Cyberpunk from Kari" -> Accept.
        Screen.go(activity, "OK", "overlay_ss_row_0")
        for (i in 1..2) Screen.go(activity, "DPAD_DOWN", "overlay_ss_row_$i")
        Screen.shows(activity, "Received skins (1)")
        Screen.press(activity, "OK")
        Screen.shows(activity, "Cyberpunk from Kari")
        Screen.press(activity, "OK")
        Screen.shows(activity, "Accept")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("imported: ${Screen.text(activity)}") { Screen.press(activity, "text:"); "Cyberpunk imported" in Screen.text(activity) }
        assertFalse(Screen.text(activity).toString(), Screen.text(activity).any { it.removePrefix("> ") == "Cyberpunk from Kari" })
        // Back on the menu, none is left to accept.
        Screen.go(activity, "BACK", "overlay_ss_row_0")
        Screen.shows(activity, "Received skins (0)")
    }
}
