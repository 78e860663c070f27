/*
 * Runs a Jellyfin-style NanoHTTPD server that answers server info, login and a TMDB-id item
 * lookup, and that records PlayedItems calls in played. The test registers that server with
 * playback sync on, installs a sync dispatcher on MovieWatchStatusViewModel and toggles 603 twice.
 * It checks that the first toggle sends a POST and stores WATCHED, and the second sends a DELETE.
 * Toggles reach the server in the background, so each check first polls played.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.addEmbyFamily
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel
import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 25: marking a movie watched (and back) in the app reaches every media server that mirrors watch state,
 * found there by its TMDB id, as Jellyfin's played / unplayed call.
 */
@RunWith(RobolectricTestRunner::class)
class MediaServerWatchSyncTest {
    /**
     * Only PlayedItems requests land here, as "METHOD URI".
     */
    private val played = CopyOnWriteArrayList<String>()

    private val jellyfin = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            // A POST body is read and thrown away; no answer here depends on it.
            if (session.method == Method.POST) session.parseBody(HashMap())
            val body = when {
                // The server id jf-den becomes part of the registry key "JELLYFIN:jf-den" used
                // below.
                session.uri == "/System/Info/Public" -> """{"Id":"jf-den","ServerName":"Den","Version":"10.9.0"}"""
                // The login answer gives user u1 and token tok123. Later item and PlayedItems
                // paths must use u1.
                session.uri == "/Users/AuthenticateByName" -> """{"User":{"Id":"u1","Name":"alice"},"AccessToken":"tok123","ServerId":"jf-den"}"""
                // Only a query for the provider id tmdb.603 finds item m1. Any other lookup falls
                // through to 404.
                session.uri == "/Users/u1/Items" && session.parms["AnyProviderIdEquals"] == "tmdb.603" ->
                    """{"Items":[{"Id":"m1","Name":"Film","Type":"Movie","ProviderIds":{"Tmdb":"603"},"MediaSources":[{"Id":"ms1",
                    "Container":"mkv","MediaStreams":[{"Type":"Video","Codec":"h264","Width":1920,"Height":1080}]}]}]}"""
                // Both POST (played) and DELETE (unplayed) on this prefix are recorded and
                // answered with "{}".
                session.uri.startsWith("/Users/u1/PlayedItems/") -> "{}".also { played += "${session.method} ${session.uri}" }
                else -> null
            } ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    @After
    fun stop() = jellyfin.stop()

    @Test
    fun watchedToggleReachesTheServer() = runBlocking {
        jellyfin.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        MovieDatabase.getDatabase(app).movieDao().upsertMovieEntity(FakeHosts.movieEntity("603", "Film"))
        val registry = MediaServerRegistry.getOrCreate(app)
        registry.addEmbyFamily(ServerType.JELLYFIN, "http://127.0.0.1:${jellyfin.listeningPort}/", "alice", "pw")
        // Settings > Media servers > "Sync playback" on (ToggleSyncPlayback).
        registry.setSyncPlayback("JELLYFIN:jf-den", true)

        // A movie card installs the dispatcher on its view model (WatchStatusSyncEffect), then the user toggles.
        val viewModel = MovieWatchStatusViewModel(app)
        viewModel.setWatchStatusChangeListener(WatchStatusSyncDispatcher.create(app, null))
        // 603 is seeded without a watch status, so the first toggle marks it watched.
        viewModel.toggleWatchStatus("603")
        FakeHosts.waitFor { played.isNotEmpty() }
        assertEquals(listOf("POST /Users/u1/PlayedItems/m1"), played.toList())
        assertEquals("WATCHED", MovieDatabase.getDatabase(app).movieDao().getMovie("603")!!.watchStatus)

        viewModel.toggleWatchStatus("603")
        FakeHosts.waitFor { played.size > 1 }
        // The message shows every recorded call if the last one is not the unplayed DELETE.
        assertTrue(played.toString(), played.last() == "DELETE /Users/u1/PlayedItems/m1")
    }
}
