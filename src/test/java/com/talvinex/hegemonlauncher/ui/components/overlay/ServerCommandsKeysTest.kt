package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRowSync
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.addEmbyFamily
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** In the started app, the Server panel of a title lists the commands of the user's Jellyfin server; OK sends one there. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ServerCommandsKeysTest {
    private val asked = CopyOnWriteArrayList<String>()
    private val rowsDrawn = CountDownLatch(1)
    private val movie = """{"Id":"m1","Name":"Lantern Harbour","Type":"Movie","ProductionYear":1999,"ProviderIds":{"Tmdb":"603"},"UserData":{"Played":false,"IsFavorite":false}}"""

    /** A Jellyfin server at a user-given address with the movie in its "Movies" library. */
    private val jellyfin = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            if (session.method == Method.POST) session.parseBody(HashMap())
            asked += "${session.method} ${session.uri}"
            if (session.uri == "/Users/u1/Items/m1") rowsDrawn.await(10, TimeUnit.SECONDS)
            val body = when (session.uri) {
                "/System/Info/Public" -> """{"Id":"jf-den","ServerName":"Den","Version":"10.9.0","ProductName":"Jellyfin Server"}"""
                "/Users/AuthenticateByName" -> """{"User":{"Id":"u1","Name":"alice"},"AccessToken":"tok123","ServerId":"jf-den"}"""
                "/Users/u1/Views" -> """{"Items":[{"Id":"lib1","Name":"Movies","CollectionType":"movies"}]}"""
                "/Users/u1/Items" -> if (session.parms["ParentId"] == "lib1") """{"Items":[$movie],"TotalRecordCount":1}""" else null
                "/Users/u1/Items/m1" -> movie
                "/Users/u1/PlayedItems/m1" -> "{}"
                else -> null
            } ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    private var undo: () -> Unit = {}

    @After
    fun stop() {
        undo()
        jellyfin.stop()
    }

    @Test
    fun serverPanelMarksTheTitleWatchedOnTheServer() {
        jellyfin.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        // The home screen's TMDB calls ride HttpClientProvider.client: they reach this fake (and find nothing) instead of the internet.
        undo = FakeHosts.redirect(HttpClientProvider.client, jellyfin.listeningPort)
        val app = RuntimeEnvironment.getApplication()
        // Settings > Media servers > Add Jellyfin, then its refresh as MediaServersSettingsConnect does: the catalog learns the movie.
        runBlocking { MediaServerRegistry.getOrCreate(app).addEmbyFamily(ServerType.JELLYFIN, "http://127.0.0.1:${jellyfin.listeningPort}/", "alice", "pw") }
        MediaServerRowSync.refreshInBackground(app)
        val items = MediaServerDatabase.getOrCreate(app).mediaServerItemDao()
        FakeHosts.waitFor("the movie in the catalog") { runBlocking { items.getAllForServer("jf-den").any { it.remoteId == "m1" } } }
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()

        // The card options' "Server" button of TMDB title 603 (OverlayHostContent's onRePair) opens the panel.
        OverlayMovieSetup("603", 0).invoke()
        // The panel's rows draw before the server answers the movie's state, as on a device; here the test's keys draw
        // the frames, and an answer before the first draw left the first focus request (Refresh) pending behind Watched's.
        FakeHosts.waitFor("the panel's rows") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "refresh" }
        rowsDrawn.countDown()
        FakeHosts.waitFor("the server's commands") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "watched" }
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(listOf("Den", "Mark as watched", "Favourite", "Refresh metadata", "Add to list")))
        assertTrue(asked.toString(), "GET /Users/u1/Items/m1" in asked)

        Screen.press(activity, "OK")
        FakeHosts.waitFor("the command on the server") { "POST /Users/u1/PlayedItems/m1" in asked }
    }
}
