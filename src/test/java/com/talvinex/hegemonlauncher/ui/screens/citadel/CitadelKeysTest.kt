package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.app.Activity
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.addEmbyFamily
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.ui.components.movierow.ServerAvailabilityRegistry
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Citadel tab from the program's start, shown once a media server is saved: it browses that server (pinning a row: CitadelPinKeysTest). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class CitadelKeysTest : CitadelFromStart() {
    @Test
    fun savedServerShowsTheCitadelTabWithItsLibrary() {
        // The server is down at first: Citadel's load says so in a notification, and its next try finds it back.
        val activity = openCitadel(downFirst = true)
        val focus = TVFocusManager.getInstance()
        // While Citadel shows, the cards' on-server badges are off: the registry finds no server for a title it holds.
        ServerAvailabilityRegistry.putEntries(mapOf("603" to 1))
        assertNull(ServerAvailabilityRegistry.findServer("603"))
        // Right to the "Movies" library tab, OK opens its grid; Down twice reaches the first title.
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("citadel_tab_1", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the library grid") { Screen.press(activity, "text:"); Screen.text(activity).containsAll(listOf("Movies", "Sort: Recently added ▾", "Lantern Harbour")) }
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("citadel_grid_0_item_0", focus.getCurrentFocusedId())
        assertTrue(asked.toString(), asked.any { it.startsWith("GET /Users/u1/Items?") && "ParentId=lib1" in it })
        // Another sort picked while the server answers none of its lists: the grid's first page fails its three tries
        // (3 s apart), then the grid says the server cannot be reached.
        Screen.go(activity, "DPAD_UP", "citadel_sort_0")
        Screen.go(activity, "OK", "citadel_sort_menu_0_0")
        Screen.go(activity, "DPAD_DOWN", "citadel_sort_menu_0_1")
        down = true
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the unreachable notice") { Screen.press(activity, "text:"); "Cannot reach the server" in Screen.text(activity) }
    }
}

/** A Jellyfin server saved before the program starts; [openCitadel] opens its tab by keys. */
abstract class CitadelFromStart {
    protected val asked = CopyOnWriteArrayList<String>()
    private val movie = """{"Id":"m1","Name":"Lantern Harbour","Type":"Movie","ProductionYear":1999,"ProviderIds":{"Tmdb":"603"},"UserData":{"Played":false}}"""

    /** A Jellyfin server at a user-given address (the fields the Jellyfin models read); TMDB's details of its title come here too. */
    private val jellyfin = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            if (session.method == Method.POST) session.parseBody(HashMap())
            asked += "${session.method} ${session.uri}?${session.parms}"
            if (down && session.uri.startsWith("/Users/u1/")) return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "")
            val body = when {
                session.uri == "/System/Info/Public" -> """{"Id":"jf-den","ServerName":"Den","Version":"10.9.0","ProductName":"Jellyfin Server"}"""
                session.uri == "/Users/AuthenticateByName" -> """{"User":{"Id":"u1","Name":"alice"},"AccessToken":"tok123","ServerId":"jf-den"}"""
                session.uri == "/Users/u1/Views" -> """{"Items":[{"Id":"lib1","Name":"Movies","CollectionType":"movies"}]}"""
                session.uri == "/Users/u1/Items" -> """{"Items":[$movie],"TotalRecordCount":1}"""
                session.uri == "/Users/u1/Items/Latest" -> "[$movie]"
                session.uri.startsWith("/Users/u1/Items/") || session.uri.startsWith("/Shows/") -> """{"Items":[],"TotalRecordCount":0}"""
                session.uri == "/3/movie/603" -> """{"id":603,"title":"Lantern Harbour","overview":"A keeper.","release_date":"1999-03-30","vote_average":8.2}"""
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }
    private var undo: () -> Unit = {}
    /** The server answers its sign-in but none of its lists. */
    protected var down = false

    @After
    fun stop() {
        undo()
        jellyfin.stop()
    }

    /**
     * Saves the server as Settings > Media servers > Add Jellyfin does, starts the app and opens the Citadel tab;
     * with [downFirst] the server answers none of its lists until Citadel has reported it down.
     */
    protected fun openCitadel(downFirst: Boolean = false): Activity {
        jellyfin.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        undo = FakeHosts.redirect(HttpClientProvider.client, jellyfin.listeningPort)
        val app = RuntimeEnvironment.getApplication()
        val added = runBlocking { MediaServerRegistry.getOrCreate(app).addEmbyFamily(ServerType.JELLYFIN, "http://127.0.0.1:${jellyfin.listeningPort}/", "alice", "pw") }
        assertTrue("$added", added is MediaServerRegistry.AddResult.Added)
        down = downFirst
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        assertTrue("the saved server brings the Citadel tab", "Citadel" in Screen.text(activity))
        FakeHosts.waitFor("the Citadel tab") { focus.isFocusable("tab_3") }
        // Right from Home focuses Citadel, which opens it and hands the focus to its own tab bar; the rows come from the server.
        Screen.press(activity, "DPAD_RIGHT")
        if (downFirst) {
            FakeHosts.waitFor("the server-down notice") {
                Screen.press(activity, "text:")
                Screen.text(activity).containsAll(listOf("Service unavailable", "Den is not responding. Please try again later."))
            }
            down = false
        }
        FakeHosts.waitFor("the server's rows") { Screen.press(activity, "text:"); Screen.text(activity).containsAll(listOf("Den", "Recently added movies", "Lantern Harbour")) }
        FakeHosts.waitFor("the focus on the Citadel bar") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "citadel_tab_0" }
        return activity
    }
}
