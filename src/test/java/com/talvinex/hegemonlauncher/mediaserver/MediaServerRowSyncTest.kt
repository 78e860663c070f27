/*
 * Runs a local server answering the Jellyfin routes for sign-in, latest items, views and library
 * items, adds it through the registry, then waits for the background row sync and catalog crawl to
 * write their results. refreshInBackground does not finish that work before returning, so both
 * results are polled with FakeHosts.waitFor. The other three tests check helpers used by the crawl
 * and the account records: dropping credential parameters from image URLs, choosing the best media
 * version, and splitting newline-packed uid lists.
 */
package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.mediaserver.common.UrlRedactor
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 24: after a Jellyfin server is added, the row sync writes its "recently added" home row (SLM list + a
 * content row) and the catalog crawl stores the library's items in mediaserver.db.
 */
@RunWith(RobolectricTestRunner::class)
class MediaServerRowSyncTest {
    /**
     * Tmdb id 603 matches the movie seeded into MovieDatabase below, so the row resolves it from
     * the cache.
     */
    private val movie = """{"Id":"m1","Name":"Film","Type":"Movie","ProviderIds":{"Tmdb":"603"},"ProductionYear":1999,
        "DateCreated":"2024-05-01T10:00:00Z","MediaSources":[{"Id":"ms1","Container":"mkv","MediaStreams":[]}]}"""

    private val jellyfin = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            // This server checks no credentials; it only reads a POST body so the request is fully
            // read before answering.
            if (session.method == Method.POST) session.parseBody(HashMap())
            // Unknown paths and any ParentId other than lib1 yield null, which the elvis turns
            // into 404.
            val body = when (session.uri) {
                "/System/Info/Public" -> """{"Id":"jf-den","ServerName":"Den","Version":"10.9.0","ProductName":"Jellyfin Server"}"""
                "/Users/AuthenticateByName" -> """{"User":{"Id":"u1","Name":"alice"},"AccessToken":"tok123","ServerId":"jf-den"}"""
                "/Users/u1/Items/Latest" -> "[$movie]"
                "/Users/u1/Views" -> """{"Items":[{"Id":"lib1","Name":"Movies","CollectionType":"movies"}]}"""
                "/Users/u1/Items" -> if (session.parms["ParentId"] == "lib1") """{"Items":[$movie],"TotalRecordCount":1}""" else null
                else -> null
            } ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    @After
    fun stop() = jellyfin.stop()

    @Test
    fun recentRowAndCatalogComeFromTheServer() = runBlocking {
        jellyfin.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        // The manager has to be initialized here because getInstance is called on it further down.
        SmartListManagerProvider.initialize(app)
        // The movie is already in the local cache, so the row resolves it without TMDB.
        MovieDatabase.getDatabase(app).movieDao().upsertMovieEntity(FakeHosts.movieEntity("603", "Film", releaseDate = "1999-03-31"))

        // Settings > Media servers > Add Jellyfin, then refreshInBackground as MediaServersSettingsConnect does.
        val registry = MediaServerRegistry.getOrCreate(app)
        val added = registry.addEmbyFamily(ServerType.JELLYFIN, "http://127.0.0.1:${jellyfin.listeningPort}/", "alice", "pw")
        assertTrue("$added", added is MediaServerRegistry.AddResult.Added)
        MediaServerRowSync.refreshInBackground(app)

        // One id names both the SLM list and the content row's sourceId, which links the two.
        val listId = MediaServerRows.recentListId("jf-den")
        val rows = ContentRowRepository.getOrCreate(app)
        FakeHosts.waitFor { rows.contentRows.value.any { it.sourceId == listId } }
        // The list holds TMDB ids as strings: "603" from the server's ProviderIds.
        assertEquals(listOf("603"), SmartListManagerProvider.getInstance().getItems(listId))
        // The row title carries the ServerName "Den" from /System/Info/Public.
        assertTrue(rows.contentRows.value.single { it.sourceId == listId }.title.contains("Den"))

        val items = MediaServerDatabase.getOrCreate(app).mediaServerItemDao()
        // waitFor takes a plain predicate, so the suspending DAO call is wrapped in runBlocking.
        FakeHosts.waitFor { runBlocking { items.getAllForServer("jf-den").any { it.libraryId == "lib1" } } }
        // single() fails if more than one item was stored for the server, even though the movie is
        // served both under Latest and in lib1.
        val crawled = items.getAllForServer("jf-den").single()
        // tmdbId goes through toString so all three fields compare in one list.
        assertEquals(listOf("m1", "603", "lib1"), listOf(crawled.remoteId, crawled.tmdbId.toString(), crawled.libraryId))
    }

    /**
     * apiKey, token and AccessToken go away whatever their letter case, and tag=t stays as the
     * only parameter.
     */
    @Test
    fun crawledArtworkLosesItsCredentialWhateverTheParamCase() {
        // The crawl stores poster/backdrop/logo through stripAuthParams.
        assertEquals("http://h/Items/m1/Images/Primary?tag=t",
            UrlRedactor.stripAuthParams("http://h/Items/m1/Images/Primary?apiKey=k1&tag=t&token=k2&AccessToken=k3"))
    }

    @Test
    fun crawledTechDescribesTheBestVersion() {
        // Width comes from the height at 16:9, e.g. 1080 gives 1920 and 2160 gives 3840; the other
        // fields are the same for every version.
        fun v(h: Int, size: Long) = MediaVersion("k$h", "", "mkv", "h264", h * 16 / 9, h, "", "aac", "", 2, size, 0L)
        // The 2160 version sits in the middle of the list, so the pick comes from comparing
        // versions, not from position.
        val tech = ItemTech.of(listOf(v(720, 1_000_000_000), v(2160, 8_000_000_000), v(1080, 4_000_000_000)), true)!!
        // Expected: height and size of the 2160 version, with versions counting all three.
        assertEquals(listOf<Any>(2160, 8_000_000_000L, 3), listOf(tech.height, tech.sizeBytes, tech.versions))
    }

    @Test
    fun accountUidListsReadBackEachUid() {
        // MediaServerRegistry and RescanAccount pack the uids with joinToString("\n").
        val account = MediaAccountEntity("a1", "PLEX", "me", 0L, 0L, false, listOf("s1", "s2").joinToString("\n"), "s2\n")
        assertEquals(listOf("s1", "s2"), account.pendingUidList())
        assertEquals(setOf("s2"), account.notifiedUidSet())
    }
}
