/*
 * Runs a local NanoHTTPD server on a free loopback port that answers the Jellyfin routes the app
 * calls, then drives the app's registry, library source, direct-play resolver and HLS fallback
 * against it. Every route after sign-in checks for the token, so each later step passes only if
 * the AccessToken from AuthenticateByName was kept and sent. The steps follow the app's own order:
 * add the server, test the connection, list libraries and a page, resolve a stream, then recover
 * to HLS.
 */
package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.profile.ProfileScope
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.runBlocking
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Jobs 22-23: sign in to a user-given Jellyfin server, browse a library, play an item directly and by HLS fallback. */
@RunWith(RobolectricTestRunner::class)
class MediaServerJellyfinTest {
    /**
     * One media source, ms1, holds mkv with 1080p h264 video and 6-channel aac audio; the Tmdb id
     * arrives as the string "603" and the page assertion expects it back as the Int 603.
     */
    private val movie = """{"Id":"m1","Name":"Film","Type":"Movie","ProviderIds":{"Tmdb":"603"},"ProductionYear":1999,
        "MediaSources":[{"Id":"ms1","Container":"mkv","Size":2000000000,"MediaStreams":[
        {"Type":"Video","Codec":"h264","Width":1920,"Height":1080},{"Type":"Audio","Codec":"aac","Channels":6}]}]}"""

    /**
     * Port 0 lets the OS choose a free port, which the test reads back through listeningPort.
     */
    private val jellyfin = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            // The token counts either in the Authorization header or as an api_key query
            // parameter; stream and playlist URLs rely on the second form.
            val signedIn = session.headers["authorization"].orEmpty().contains("Token=\"tok123\"") ||
                session.parms["api_key"] == "tok123"
            val body = when {
                session.uri == "/System/Info/Public" ->
                    """{"Id":"jf-den","ServerName":"Den","Version":"10.9.0","ProductName":"Jellyfin Server"}"""
                session.uri == "/Users/AuthenticateByName" && session.method == Method.POST -> {
                    // parseBody puts a POST's raw body under "postData"; sign-in answers only for
                    // Username alice and Pw pw, so the " alice " passed by the test must arrive
                    // trimmed.
                    val sent = HashMap<String, String>().also { session.parseBody(it) }["postData"].orEmpty()
                    if (!sent.contains("\"Username\":\"alice\"") || !sent.contains("\"Pw\":\"pw\"")) null
                    else """{"User":{"Id":"u1","Name":"alice"},"AccessToken":"tok123","ServerId":"jf-den"}"""
                }
                // From here on a missing token gives a null body, which the elvis turns into 401,
                // while an unknown path returns 404 directly.
                !signedIn -> null
                session.uri == "/Users/u1/Views" -> """{"Items":[{"Id":"lib1","Name":"Movies","CollectionType":"movies"}]}"""
                session.uri == "/Users/u1/Items" && session.parms["ParentId"] == "lib1" -> """{"Items":[$movie],"TotalRecordCount":1}"""
                session.uri == "/Users/u1/Items/m1" -> movie
                session.uri == "/Videos/m1/stream" -> "VIDEO"
                // The variant line carries api_key, so fetching the nested playlist authenticates
                // by query rather than by header.
                session.uri == "/Videos/m1/master.m3u8" -> "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1\nmain.m3u8?api_key=tok123\n"
                session.uri == "/Videos/m1/main.m3u8" -> "#EXTM3U\n"
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            } ?: return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/plain", "")
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    /**
     * Stopping after each test frees the port even when an assertion failed.
     */
    @After
    fun stop() = jellyfin.stop()

    @Test
    fun signsInBrowsesAndResolvesPlayableStreams() = runBlocking {
        // The second argument runs the server threads as daemons, so they do not keep the JVM
        // alive.
        jellyfin.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        val registry = MediaServerRegistry.getOrCreate(app)

        // Settings > Media servers > Add Jellyfin, as MediaServersSettingsConnect.connect calls it.
        val added = registry.addEmbyFamily(ServerType.JELLYFIN, "http://127.0.0.1:${jellyfin.listeningPort}/", " alice ", "pw")
        // The result goes into the message, so a failed add shows which AddResult came back.
        assertTrue("$added", added is MediaServerRegistry.AddResult.Added)
        // The id joins the server type with the Id from /System/Info/Public, "jf-den".
        assertTrue(registry.test("JELLYFIN:jf-den") is ConnectionResult.Ok)

        // Browse as CitadelData.pageStream does: a source for the stored row, its libraries, one page.
        val source = registry.createSource(registry.dao.getServerByUid("jf-den")!!)!!
        val library = (source.listLibraries() as Net.Ok).value.single()
        assertEquals(LibraryKind.MOVIES, library.kind)
        // Asks for the first 60 items by title with an empty filter; the server ignores paging and
        // returns its one movie.
        val page = (source.libraryItems(library, LibrarySort.TITLE, 0, 60, LibraryFilter()) as Net.Ok).value
        assertEquals(listOf("m1" to 603), page.items.map { it.remoteId to it.tmdbId })

        // Play as MainActivity.playLocalMediaServerMovie does: direct play of the mkv/h264/aac version.
        val stream = MediaServerDirectPlay.getInstance(app).resolveRemote("jf-den", "m1")!!.single()
        assertEquals("Direct", stream.sourceType)
        // static=true with MediaSourceId=ms1 selects direct play of the only media source.
        assertTrue(stream.url, stream.url.contains("/Videos/m1/stream?static=true&MediaSourceId=ms1"))
        // The stream route sits behind the token check, so "VIDEO" comes back only if the resolved
        // URL carries credentials.
        assertEquals("VIDEO", URL(stream.url).readText())

        // The player's fallback after a direct-play error re-resolves the same item to the server's HLS playlist.
        val hls = HlsFallback.recover(app, stream.url, stream.addonId, preferDirect = false) as HlsFallback.Recovery.Hls
        assertTrue(hls.url, hls.url.contains("/Videos/m1/master.m3u8?MediaSourceId=ms1"))
        // The body contains main.m3u8 only when the master playlist was served, which again needs
        // the token in the URL.
        assertTrue(URL(hls.url).readText().contains("main.m3u8"))
    }
}
