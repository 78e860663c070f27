package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import android.content.Intent
import android.provider.DocumentsContract
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.fileshare.scan.ShareScanService
import com.talvinex.hegemonlauncher.ui.MainActivity
import hosts.Catalogue
import hosts.PlaybackSources
import hosts.WebDavShare
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The share job by keys, a start of its own: in CitadelShareKeysTest or MediaServersSettingsKeysTest, the start
 * after this job's does not pass its licence validation.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class NetworkSharesSettingsKeysTest {
    /**
     * Settings > Network shares > Add local folder, whose picked folder can't be read; Add WebDAV share with the stand-in's address, user and password typed; the share
     * browsed, its Movies folder used for movies and scanned into its library, one film's match fixed by a search and
     * the film played from its file screen, read from the share.
     */
    @Test
    fun webDavShareAddedByKeysIsBrowsedScannedAndPlays() {
        val activity = Screen.launch().get() as MainActivity
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT")) Screen.press(activity, key)
        for ((key, id) in listOf("OK" to "settings_profile_pill", "DPAD_DOWN" to "settings_app_tile", "OK" to "app_settings_cat_0",
                "DPAD_DOWN" to "app_settings_cat_1", "OK" to "app_settings_menu_item_3", "DPAD_DOWN" to "app_settings_menu_item_5",
                "DPAD_DOWN" to "app_settings_menu_item_12", "DPAD_DOWN" to "app_settings_menu_item_14", "DPAD_RIGHT" to "shares_add",
                "DPAD_DOWN" to "shares_add_webdav", "DPAD_DOWN" to "shares_add_local", "OK" to "shares_add_local")) Screen.go(activity, key, id)
        // Add local folder opens the system's folder picker; a picked folder that can't be read is not added.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Movies")))
        Screen.go(activity, "text:", "shares_message_ok")
        Screen.shows(activity, activity.getString(R.string.mediaservers_err_unreachable))
        for ((key, id) in listOf("OK" to "shares_add", "DPAD_DOWN" to "shares_add_webdav", "OK" to "shares_dav_url")) Screen.go(activity, key, id)
        for (step in listOf("text:" + PlaybackSources.share.address(), "DPAD_DOWN", "text:" + WebDavShare.USER, "DPAD_DOWN", "text:" + WebDavShare.PASSWORD, "DPAD_DOWN"))
            Screen.press(activity, step)
        Screen.go(activity, "OK", "shares_message_ok")
        // The app's message of the share added by its host's name (not one of its failure messages).
        Screen.shows(activity, activity.getString(R.string.mediaservers_added, "127.0.0.1"))
        val registry = ShareRegistry.getOrCreate(activity)
        FakeHosts.waitFor("the share stored") { Screen.idle(200); runBlocking { registry.observeConnections().first() }.isNotEmpty() }
        val conn = runBlocking { registry.observeConnections().first() }.single()
        // The share's top level: its Movies and Shows folders; the Movies folder used for movies, which scans it.
        for ((key, id) in listOf("OK" to "shares_add", "DPAD_DOWN" to "shares_add_webdav", "DPAD_DOWN" to "shares_add_local", "DPAD_DOWN" to "shares_item_0",
                "OK" to "shares_browse_back")) Screen.go(activity, key, id)
        Screen.shows(activity, "Movies/")
        Screen.shows(activity, "Shows/")
        for ((key, id) in listOf("DPAD_DOWN" to "shares_use_movies", "DPAD_DOWN" to "shares_use_shows", "DPAD_DOWN" to "shares_entry_0",
                "OK" to "shares_browse_back", "DPAD_DOWN" to "shares_use_movies", "OK" to "shares_unindex")) Screen.go(activity, key, id)
        FakeHosts.waitFor("the scan") { Screen.press(activity, "text:"); ShareScanService.getOrCreate(activity).state.value[conn.id]?.finished == true }
        assertTrue(runBlocking { registry.observeFiles(conn.id).first() }.isNotEmpty())
        // Scan again, then a film's folder (offered for movies or shows itself, and the share's scan), its file.
        for ((key, id) in listOf("DPAD_DOWN" to "shares_scan", "OK" to "shares_scan", "DPAD_DOWN" to "shares_entry_0",
                "DPAD_DOWN" to "shares_entry_1", "DPAD_DOWN" to "shares_entry_2", "OK" to "shares_browse_back",
                "DPAD_DOWN" to "shares_use_movies", "DPAD_DOWN" to "shares_use_shows", "DPAD_DOWN" to "shares_scan",
                "DPAD_DOWN" to "shares_entry_0", "OK" to "shares_file_play")) Screen.go(activity, key, id)
        // Its match fixed: the search of its stored title (Paper Dragons) also finds Paper Dragons 2, the more popular,
        // first; picked, it is pinned to the file.
        val sequel = "Paper Dragons 2 (${Catalogue.title("movie", 900111)!!.date.year})"
        val path = runBlocking { registry.observeFiles(conn.id).first() }.single { it.tmdbId == 900103 }.path
        for ((key, id) in listOf("DPAD_DOWN" to "shares_file_fix", "OK" to "shares_query", "DPAD_DOWN" to "shares_search_go",
                "OK" to "shares_search_go")) Screen.go(activity, key, id)
        FakeHosts.waitFor("results") { Screen.press(activity, "text:"); sequel in Screen.text(activity) }
        for ((key, id) in listOf("DPAD_DOWN" to "shares_result_0", "OK" to "shares_message_ok")) Screen.go(activity, key, id)
        Screen.shows(activity, "Matched as $sequel")
        assertEquals(900111, runBlocking { registry.observeFiles(conn.id).first() }.single { it.path == path }.tmdbId)
        // Back on its file screen: Play.
        Screen.go(activity, "OK", "shares_file_play")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("playing") { Screen.press(activity, "text:"); activity.streamOverlayState.value == MainActivity.StreamOverlayState.PLAYING }
        // The film's file is read from the share (its hgshare:// address): its position moves.
        FakeHosts.waitFor("the film's position moving") { Screen.press(activity, "text:"); (Screen.player(activity)?.currentPosition ?: 0) > 2_000 }
    }
}
