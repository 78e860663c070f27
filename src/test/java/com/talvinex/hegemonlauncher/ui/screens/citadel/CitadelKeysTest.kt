package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.addEmbyFamily
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import fi.iki.elonen.NanoHTTPD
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

/** The Citadel tab (F1) from the program's start: shown once a media server is saved, it browses that server's library. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class CitadelKeysTest {
    private val asked = java.util.Collections.synchronizedList(mutableListOf<String>())
    private val movie = """{"Id":"m1","Name":"Lantern Harbour","Type":"Movie","ProductionYear":1999,"ProviderIds":{"Tmdb":"603"},"UserData":{"Played":false}}"""

    /** A Jellyfin server at a user-given address: sign-in, libraries, items (the fields the Jellyfin models read). */
    private val jellyfin = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            if (session.method == Method.POST) session.parseBody(HashMap())
            asked += "${session.method} ${session.uri}?${session.queryParameterString}"
            val body = when {
                session.uri == "/System/Info/Public" -> """{"Id":"jf-den","ServerName":"Den","Version":"10.9.0","ProductName":"Jellyfin Server"}"""
                session.uri == "/Users/AuthenticateByName" -> """{"User":{"Id":"u1","Name":"alice"},"AccessToken":"tok123","ServerId":"jf-den"}"""
                session.uri == "/Users/u1/Views" -> """{"Items":[{"Id":"lib1","Name":"Movies","CollectionType":"movies"}]}"""
                session.uri == "/Users/u1/Items" -> """{"Items":[$movie],"TotalRecordCount":1}"""
                session.uri == "/Users/u1/Items/Latest" -> "[$movie]"
                session.uri.startsWith("/Users/u1/Items/") -> """{"Items":[],"TotalRecordCount":0}"""
                session.uri.startsWith("/Shows/") -> """{"Items":[],"TotalRecordCount":0}"""
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    @After
    fun stop() = jellyfin.stop()

    @Test
    fun savedServerShowsTheCitadelTabWithItsLibrary() {
        jellyfin.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val app = RuntimeEnvironment.getApplication()
        // Saved before as Settings > Media servers > Add Jellyfin does (job F3).
        val added = runBlocking { MediaServerRegistry.getOrCreate(app).addEmbyFamily(ServerType.JELLYFIN, "http://127.0.0.1:${jellyfin.listeningPort}/", "alice", "pw") }
        assertTrue("$added", added is MediaServerRegistry.AddResult.Added)
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        assertTrue("the saved server brings the Citadel tab", "Citadel" in Screen.text(activity))
        settled { focus.isFocusable("tab_3") }

        // Right from Home is now Citadel; OK opens it: the server's own rows, read from it, fill the screen.
        // (On a slow host the tab's own focus hand-off may already have opened it and moved into its tabs.)
        Screen.press(activity, "DPAD_RIGHT")
        if (focus.getCurrentFocusedId() == "tab_3") Screen.press(activity, "OK")
        assertTrue(Screen.text(activity).toString(), settled { Screen.text(activity).containsAll(listOf("Den", "Recently added movies", "Lantern Harbour")) })

        // Down to the library tabs, Right to "Movies", OK opens its grid; Down twice reaches the first title.
        if (focus.getCurrentFocusedId() != "citadel_tab_0") Screen.press(activity, "DPAD_DOWN")
        assertEquals("citadel_tab_0", focus.getCurrentFocusedId())
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("citadel_tab_1", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        assertTrue(Screen.text(activity).toString(), settled { Screen.text(activity).containsAll(listOf("Movies", "Sort: Recently added ▾")) })
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("citadel_grid_0_item_0", focus.getCurrentFocusedId())
        assertTrue(Screen.text(activity).contains("Lantern Harbour"))
        assertTrue(asked.toString(), asked.any { it.startsWith("GET /Users/u1/Items?ParentId=lib1") })
    }

    /** Server answers, focus requests and frames come on the wall clock; the looper then runs what they posted. */
    private fun settled(check: () -> Boolean): Boolean {
        repeat(25) {
            if (check()) return true
            Thread.sleep(300)
            Screen.idle(200)
        }
        return check()
    }
}
