/*
 * Runs a small WebDAV server on loopback that answers requests carrying one fixed Authorization
 * header. GET returns a file body from an in-memory map; every other method gets a multistatus
 * listing built from the same map. The test adds the server as a share through ShareRegistry,
 * lists it, scans a root into rows and opens a scanned file through ShareDataSourceFactory. Every
 * GET path is recorded in gets, so the last step can show the bytes came from this server.
 */
package com.talvinex.hegemonlauncher.fileshare

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.fileshare.scan.ShareScanService
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.profile.ProfileScope
import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 26 (WebDAV): a share URL added through ShareRegistry is browsed, scanned into shares.db and played. */
@RunWith(RobolectricTestRunner::class)
class WebDavShareTest {
    /**
     * The two .nfo files give TMDB ids in two forms, a uniqueid element beside the video and a
     * tmdbid element in a folder's movie.nfo.
     */
    private val files = mapOf(
        "/dav/Movies/The Matrix (1999).mkv" to "MATRIX-VIDEO",
        "/dav/Movies/The Matrix (1999).nfo" to """<movie><uniqueid type="tmdb">603</uniqueid></movie>""",
        "/dav/Movies/Inception (2010)/Inception.2010.1080p.mkv" to "INCEPTION-VIDEO",
        "/dav/Movies/Inception (2010)/movie.nfo" to "<movie><tmdbid>27205</tmdbid></movie>",
    )
    /**
     * Walks each file path up to its ancestors. For example, ".../Inception (2010)/movie.nfo"
     * yields "/dav/Movies/Inception (2010)", "/dav/Movies" and "/dav". The walk stops when
     * substringBeforeLast on "/dav" gives an empty string, which becomes null.
     */
    private val dirs = files.keys.flatMap { p ->
        generateSequence(p.substringBeforeLast('/')) { it.substringBeforeLast('/', "").ifEmpty { null } }.toList()
    }.toSet()
    /**
     * The server's threads add to this list while the test thread reads it, so a copy-on-write
     * list is used.
     */
    private val gets = CopyOnWriteArrayList<String>()
    private val auth = "Basic dXNlcjpzZWNyZXQ=" // user:secret

    /**
     * Port 0 lets the system pick a free port, which the test reads back through listeningPort.
     */
    private val dav = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            // Any request whose header differs from auth gets a 401 with an empty body.
            if (session.headers["authorization"] != auth) return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/plain", "")
            // Trailing slashes are trimmed so "/dav/" and "/dav" both match the keys in dirs.
            val path = session.uri.trimEnd('/')
            if (session.method == Method.GET) {
                gets += path
                // getValue throws for a path not in files instead of returning an empty body.
                return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", files.getValue(path))
            }
            // Every method other than GET is answered as a listing, and its request body is read
            // and ignored.
            session.parseBody(HashMap())
            // Listings are answered for the folders in dirs only; any other path gets a 404.
            if (path !in dirs) return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            // With Depth 1, the listing adds the direct children of the folder. For "/dav/Movies"
            // that is the Inception folder and the two Matrix files. Without it, only the path
            // itself is listed.
            val listed = listOf(path) + if (session.headers["depth"] == "1") {
                (dirs + files.keys).filter { it.substringBeforeLast('/') == path }
            } else emptyList()
            val body = listed.joinToString("") { p ->
                val dir = p in dirs
                // Each segment is URL-encoded, and "+" is turned into "%20", so "The Matrix
                // (1999).mkv" becomes "The%20Matrix%20%281999%29.mkv". Folders get a trailing
                // slash, a collection resource type and a length of 0.
                val href = p.split('/').joinToString("/") { URLEncoder.encode(it, "UTF-8").replace("+", "%20") }
                "<D:response><D:href>$href${if (dir) "/" else ""}</D:href><D:propstat><D:prop>" +
                    "<D:resourcetype>${if (dir) "<D:collection/>" else ""}</D:resourcetype>" +
                    "<D:getcontentlength>${files[p]?.length ?: 0}</D:getcontentlength>" +
                    "<D:getlastmodified>Tue, 15 Dec 2026 10:00:00 GMT</D:getlastmodified>" +
                    "</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>"
            }
            // The listing is returned with status 207 Multi-Status.
            return newFixedLengthResponse(Response.Status.MULTI_STATUS, "application/xml",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><D:multistatus xmlns:D=\"DAV:\">$body</D:multistatus>")
        }
    }

    @After
    fun stop() = dav.stop()

    @Test
    fun addsBrowsesScansAndPlaysWebDavShare() = runBlocking {
        // Starts the server as a daemon, so its threads don't keep the JVM alive.
        dav.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        val registry = ShareRegistry.getOrCreate(app)
        // HegemonApplication.onCreate calls this; the registry already exists, so it only installs the playback resolver.
        ShareRegistry.init(HegemonApplication())

        // Settings "Add WebDAV" (connectWebDav) with the user's URL and credentials.
        val added = registry.addWebDav("http://127.0.0.1:${dav.listeningPort}/dav/", "user", "secret")
        // The cast throws if addWebDav returned anything other than Net.Ok, so a failed add fails
        // the test here.
        val conn = (added as Net.Ok).value
        // The share name is the URL's path without its trailing slash.
        assertEquals("/dav", conn.shareName)

        // Browse as NetworkSharesListing does: folders first, then files, paths below the share.
        val top = (registry.provider(conn.id)!!.list("") as Net.Ok).value
        assertEquals(listOf("Movies"), top.map { it.path })
        val movies = (registry.provider(conn.id)!!.list(top[0].path) as Net.Ok).value
        assertEquals(
            listOf("Movies/Inception (2010)", "Movies/The Matrix (1999).mkv", "Movies/The Matrix (1999).nfo"),
            movies.map { it.path },
        )
        assertTrue(movies[0].isDir)

        // Adding a root starts the background scan; the .nfo files give the TMDB ids.
        registry.addRoot(conn.id, "/Movies/", "MOVIES")
        // Waits at most 30 s for the scan service's state map to report this connection as
        // finished.
        val state = withTimeout(30_000) {
            ShareScanService.getOrCreate(app).state.first { it[conn.id]?.finished == true }
        }.getValue(conn.id)
        assertTrue(state.toString(), state.complete && !state.failed)
        val rows = registry.observeFiles(conn.id).first().associateBy { it.path }
        // Only the two .mkv files become rows; the .nfo files are read for ids but are not listed.
        assertEquals(setOf("Movies/The Matrix (1999).mkv", "Movies/Inception (2010)/Inception.2010.1080p.mkv"), rows.keys)
        val matrix = rows.getValue("Movies/The Matrix (1999).mkv")
        // The Matrix's id 603 comes from its sibling .nfo, and the year matches the "(1999)" in
        // its name. Inception's id 27205 comes from movie.nfo in its folder.
        assertEquals(listOf("MOVIE", "603", "1999"), listOf(matrix.kind, "${matrix.tmdbId}", "${matrix.year}"))
        assertEquals(27205, rows.getValue("Movies/Inception (2010)/Inception.2010.1080p.mkv").tmdbId)

        // Playback: the share's media source builds an hgshare:// URL, the player's data source fetches it over WebDAV.
        val source = registry.mediaSource(conn.id)!!
        val match = (source.findMovie(null, 603) as Net.Ok).value!!
        // single() fails the test unless exactly one version was matched.
        val url = source.resolveStreamUrls(match, match.versions.single()).direct
        assertTrue(url, url.startsWith("hgshare://${conn.id}/"))
        val data = ShareDataSourceFactory(DefaultDataSource.Factory(app)).createDataSource()
        data.open(DataSpec(Uri.parse(url)))
        val out = ByteArrayOutputStream()
        val buf = ByteArray(4096)
        // Reads in 4 KB chunks until the data source returns C.RESULT_END_OF_INPUT.
        while (true) {
            val n = data.read(buf, 0, buf.size)
            if (n == C.RESULT_END_OF_INPUT) break
            out.write(buf, 0, n)
        }
        data.close()
        assertEquals("MATRIX-VIDEO", out.toString("UTF-8"))
        // The last GET is the .mkv path, which shows that playback fetched the file from this
        // server.
        assertEquals("/dav/Movies/The Matrix (1999).mkv", gets.last())
    }
}
