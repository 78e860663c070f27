package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.fileshare.scan.ShareScanService
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the program's start: a WebDAV share added and scanned in Settings > Network shares is a library of the Citadel tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class CitadelShareKeysTest {
    private val asked = CopyOnWriteArrayList<String>()
    /**
     * The .nfo names TMDB id 603, which this server's /3/movie/603 answer turns into the title the
     * Citadel rows must show.
     */
    private val files = mapOf("/dav/Movies/LH (1999).mkv" to "VIDEO", "/dav/Movies/LH (1999).nfo" to "<movie><tmdbid>603</tmdbid></movie>")
    private val dirs = setOf("/dav", "/dav/Movies")

    /** The user's WebDAV share (PROPFIND listings, GET of files); TMDB's details of the matched title come here too. */
    private val dav = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            val path = session.uri.trimEnd('/')
            asked += "${session.method} $path"
            // TMDB's details are answered before the authorization check, so they succeed whatever
            // headers the request carries.
            if (path == "/3/movie/603") return newFixedLengthResponse(Response.Status.OK, "application/json",
                """{"id":603,"title":"Lantern Harbour","overview":"A keeper.","release_date":"1999-03-30","vote_average":8.2}""")
            if (session.headers["authorization"] != "Basic dXNlcjpzZWNyZXQ=") return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/plain", "")
            // getValue means a GET of a path not in files throws instead of answering.
            if (session.method == Method.GET) return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", files.getValue(path))
            // Any other method is handled as a PROPFIND listing; its body is read before the
            // reply.
            session.parseBody(HashMap())
            if (path !in dirs) return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            // Depth 1 lists the folder and its direct children: for /dav/Movies its two files, for
            // /dav only /dav/Movies. Any other depth lists the folder alone.
            val listed = listOf(path) + if (session.headers["depth"] == "1") (dirs + files.keys).filter { it.substringBeforeLast('/') == path } else emptyList()
            // Each href has its spaces written as %20 and a trailing slash for folders; folders
            // are marked as collections with length 0.
            val body = listed.joinToString("") { p ->
                "<D:response><D:href>${p.replace(" ", "%20")}${if (p in dirs) "/" else ""}</D:href><D:propstat><D:prop>" +
                    "<D:resourcetype>${if (p in dirs) "<D:collection/>" else ""}</D:resourcetype><D:getcontentlength>${files[p]?.length ?: 0}</D:getcontentlength>" +
                    "</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>"
            }
            return newFixedLengthResponse(Response.Status.MULTI_STATUS, "application/xml", "<?xml version=\"1.0\"?><D:multistatus xmlns:D=\"DAV:\">$body</D:multistatus>")
        }
    }
    private var undo: () -> Unit = {}

    @After
    fun stop() {
        undo()
        dav.stop()
    }

    @Test
    fun scannedShareIsBrowsedInTheCitadelTab() {
        dav.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        undo = FakeHosts.redirect(HttpClientProvider.client, dav.listeningPort)
        val app = RuntimeEnvironment.getApplication()
        // Settings > Network shares > Add WebDAV with the user's URL, then a movie folder (connectWebDav, addRoot).
        val registry = ShareRegistry.getOrCreate(app)
        // The result is cast to Net.Ok, so a failed connection fails the test with a
        // ClassCastException.
        val conn = (runBlocking { registry.addWebDav("http://127.0.0.1:${dav.listeningPort}/dav/", "user", "secret") } as Net.Ok).value
        runBlocking { registry.addRoot(conn.id, "/Movies/", "MOVIES") }
        // The app starts only after this connection's scan has finished, so the test does not race
        // the scan.
        FakeHosts.waitFor("the scan") { ShareScanService.getOrCreate(app).state.value[conn.id]?.finished == true }

        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        assertTrue("the share brings the Citadel tab", "Citadel" in Screen.text(activity))
        FakeHosts.waitFor("the Citadel tab") { focus.isFocusable("tab_3") }
        // Right opens Citadel on the share: its folder is a "Movies" library, its file the TMDB title the .nfo names.
        Screen.press(activity, "DPAD_RIGHT")
        FakeHosts.waitFor("the share's rows") { Screen.press(activity, "text:"); Screen.text(activity).containsAll(listOf(conn.name, "Recently added movies", "Lantern Harbour", "Movies")) }
        // Checks the scan fetched the .nfo; asked holds decoded, trimmed paths, so the entry keeps
        // its spaces.
        assertTrue(asked.toString(), "GET /dav/Movies/LH (1999).nfo" in asked)
    }
}
