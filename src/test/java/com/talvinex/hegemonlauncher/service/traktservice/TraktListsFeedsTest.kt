/*
 * Runs Trakt list, watchlist, related-title and followed-show flows under Robolectric against an
 * in-process NanoHTTPD server that records every request in calls and answers from the mutable id
 * list. The server starts when the test instance is built, and undo then points the shared HTTP
 * client and MovieService's TMDB API at its port. service() stores an unexpired Trakt token before
 * aiming a TraktService at the port, so it must run before any authenticated call. Each test
 * drives the production classes and then asserts on the recorded request lines, on sync results or
 * on what SmartListManagerProvider stored.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import android.content.Context
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.TraktCalendarRepository
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.movieservice.TMDBApi
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.sync.TraktListSyncManager
import com.talvinex.hegemonlauncher.ui.components.overlay.RemoteListDestinations
import com.talvinex.hegemonlauncher.util.SecureStorage
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import fi.iki.elonen.NanoHTTPD
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Trakt jobs 3 (lists and watchlist), 5 (a feed row) and 10 (followed-show import) against a local fake of api.trakt.tv. */
@RunWith(RobolectricTestRunner::class)
class TraktListsFeedsTest {
    /**
     * Each entry reads "METHOD URI authorization body". It is synchronized because server threads
     * append while the test thread reads.
     */
    private val calls = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Each POST to the list's items appends here. The list's size becomes both item_count and the
     * day digit of updated_at, so one add changes both, and the next sync can see that the list
     * changed.
     */
    private val list = Collections.synchronizedList(mutableListOf(603)) // TMDB ids on the user's list 42

    /**
     * The Trakt id is always the TMDB id plus one, and the overview is "About <id>", which the
     * first test checks for 27205.
     */
    private fun movie(tmdb: Int) = """{"title":"Film $tmdb","year":2000,"overview":"About $tmdb","ids":{"trakt":${tmdb + 1},"tmdb":$tmdb}}"""
    private fun show(tmdb: Int, status: String) = """{"title":"Show $tmdb","year":2020,"ids":{"trakt":${tmdb + 1},"tmdb":$tmdb},"status":"$status"}"""

    /**
     * Port 0 binds any free port, which the tests read back through listeningPort.
     */
    private val fake = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            // Only non-GET requests are parsed. NanoHTTPD puts a raw request body under the
            // "postData" key, and a GET leaves the string empty.
            val body = HashMap<String, String>().also { if (session.method != Method.GET) session.parseBody(it) }["postData"].orEmpty()
            calls += "${session.method} ${session.uri} ${session.headers["authorization"].orEmpty()} $body"
            // This takes the first "tmdb":N in the body, or null if there is none. The !! on the
            // list-items POST throws on a POST without one.
            val tmdb = Regex("\"tmdb\":(\\d+)").find(body)?.groupValues?.get(1)?.toInt()
            // Routing is by URI alone; only the list-items path also branches on the method. An
            // unknown path gets 404 with "{}".
            val json = when (session.uri) {
                "/users/me/lists" -> """[{"ids":{"trakt":42,"slug":"faves"},"name":"Faves","updated_at":"2024-01-0${list.size}T00:00:00.000Z","item_count":${list.size}}]"""
                "/users/me/lists/42/items" -> if (session.method == Method.POST) { list += tmdb!!; """{"added":{"movies":1}}""" }
                    else list.mapIndexed { i, id -> """{"id":$i,"rank":$i,"listed_at":"2024-01-01T00:00:00.000Z","type":"movie","movie":${movie(id)}}""" }.joinToString(",", "[", "]")
                "/users/me/watchlist" -> """[{"id":9,"rank":1,"listed_at":"2024-01-01T00:00:00.000Z","type":"movie","movie":${movie(550)}}]"""
                "/sync/watchlist" -> """{"added":{"movies":1}}"""
                "/sync/watchlist/remove" -> """{"deleted":{"movies":1}}"""
                "/movies/603/related" -> "[${movie(2666)},${movie(603)},${movie(1091)}]"
                "/users/me/watchlist/shows" -> """[{"rank":1,"id":1,"type":"show","show":${show(95396, "returning series")}},{"rank":2,"id":2,"type":"show","show":${show(1396, "ended")}}]"""
                else -> null
            } ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            return newFixedLengthResponse(Response.Status.OK, "application/json", json)
        }
    }.also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }

    /**
     * ProfileScope.init runs before anything reads profile-scoped storage.
     */
    private val context: Context = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
    // Artwork lookups (TMDB through MovieService, the rest through the shared client) reach the fake too.
    private val undo = listOf(FakeHosts.redirect(HttpClientProvider.client, fake.listeningPort),
        FakeHosts.fillLazy(null, "tmdbApi", FakeHosts.api<TMDBApi>(fake.listeningPort, "/3/"), MovieService::class.java))

    @After
    fun stop() {
        // The undo closures restore the shared client and MovieService's field, which outlive this
        // test instance, before the server's port closes.
        undo.forEach { it() }
        fake.stop()
    }

    private fun service(): TraktService {
        // This is 30 × 86,400,000 ms = 2,592,000,000 ms ahead, so the token counts as unexpired
        // throughout the test.
        val expires = (System.currentTimeMillis() + 30L * 86_400_000L).toString()
        SecureStorage.getInstance(context).saveTokens("trakt", mapOf("access_token" to "tok", "expires_at" to expires), true)
        return FakeHosts.aimTrakt(TraktService(context), fake.listeningPort)
    }

    @Test
    fun listAndWatchlistChangesReachTraktAndTheListRowFollows() = runBlocking {
        val trakt = service()
        val model = TraktViewModel(context, trakt, MovieRepository(context))
        // The first sync has no earlier state, so it returns a full refresh holding only 603.
        val sync = TraktListSyncManager(context, trakt, MovieRepository(context)) // as ContentRowViewModel builds it
        // First sync of the row: a full refresh of list 42 (not of the watchlist).
        val first = sync.syncList("42", false, model)
        assertEquals(listOf("603"), (first as TraktListSyncManager.SyncResult.FullRefresh).allMovies.map { it.id })

        // The add-to-list overlay adds a title to the list.
        val destinations = RemoteListDestinations(context, trakt)
        // The fake returns exactly one list (42), so single() fails if the overlay finds any other
        // count.
        val dest = destinations.loadTrakt().single()
        assertEquals(false, destinations.contains(dest, "27205", true))
        assertTrue(destinations.set(dest, "27205", true, true))
        // The request must carry the stored token as a Bearer header and name 27205 in its body.
        assertTrue(calls.any { it.startsWith("POST /users/me/lists/42/items Bearer tok") && it.contains("\"tmdb\":27205") })
        assertEquals(true, destinations.contains(dest, "27205", true))
        // The row's next sync sees the list changed and grew, and fetches only the new items.
        val next = sync.syncList("42", false, model) as TraktListSyncManager.SyncResult.NewItemsOnly
        assertEquals(2, next.totalCount)
        // The overview comes from Trakt's movie JSON. The backdrop is expected to be empty at this
        // point.
        assertEquals("About 27205" to "", next.newMovies.single { it.id == "27205" }.let { it.overview to it.backdropPath })

        // The overlay's watchlist toggle.
        assertTrue(trakt.addToWatchlist("603", false))
        assertTrue(trakt.removeFromWatchlist("tv_1399", true))
        assertTrue(calls.any { it.startsWith("POST /sync/watchlist Bearer tok") && it.contains("\"movies\":[{\"ids\":{\"tmdb\":603}}]") })
        assertTrue(calls.any { it.startsWith("POST /sync/watchlist/remove Bearer tok") && it.contains("\"shows\":[{\"ids\":{\"tmdb\":1399}}]") })
        // Artwork is fetched in the background, so the test polls until the TMDB lookup for 603
        // reaches the server.
        FakeHosts.waitFor("artwork lookup of the list") { calls.any { it.startsWith("GET /3/movie/603") } }
    }

    @Test
    fun cachedListRowRefreshPicksUpServerChanges() = runBlocking {
        val trakt = service()
        // initialize must run before the getInstance calls below.
        SmartListManagerProvider.initialize(context)
        // This seeds the row's cache with 603 alone and waits for the write, so the refresh starts
        // from a known older state.
        MovieCacheManager.getInstance(context).saveMovieListWithCacheIdAndWait("trakt_42", listOf(Movie(id = "603", title = "Film 603", rating = 7.0)), null)
        // The next /users/me/lists answer now shows two items and a changed updated_at.
        list += 27205 // added to list 42 on another device
        TraktViewModel(context, trakt, MovieRepository(context)).refreshContent("42", forceRefresh = true) // the row's refresh
        // The predicate runs its own runBlocking because getItems suspends and waitFor polls a
        // plain lambda.
        FakeHosts.waitFor("the new item in the list row") { runBlocking { SmartListManagerProvider.getInstance().getItems("trakt_42") } == listOf("603", "27205") }
        MovieDatabase.getDatabase(context).movieDao().deleteMoviesByMovieIds(listOf("603", "27205")) // no recent titles left for the other rows
    }

    @Test
    fun becauseYouWatchedRowLoadsTraktRelated() {
        val trakt = service()
        SmartListManagerProvider.initialize(context)
        // 603 becomes a recent title, so the row asks Trakt for /movies/603/related.
        runBlocking { MovieDatabase.getDatabase(context).movieDao().upsertMovieEntity(FakeHosts.movieEntity("603", "The Matrix")) }
        val model = TraktViewModel(context, trakt, MovieRepository(context))

        val job = model.loadBecauseYouWatched("byw_1", emptyList()) // what the home row calls
        FakeHosts.waitFor("row load") { job.isCompleted }

        // The cache id is built from the source title's id.
        val cacheId = "trakt_because_you_watched_603"
        // The row's meta list holds the cache id of each source it used.
        assertEquals(listOf(cacheId), runBlocking { SmartListManagerProvider.getInstance().getItems("row_meta_byw_1") })
        // The source title itself is dropped from its own suggestions.
        assertEquals(listOf("2666", "1091"), runBlocking { SmartListManagerProvider.getInstance().getItems(cacheId) })
        FakeHosts.waitFor("artwork lookups of the row") { calls.any { it.startsWith("GET /3/movie/2666") } && calls.any { it.startsWith("GET /3/movie/1091") } }
        assertTrue(calls.any { it.startsWith("GET /movies/603/related Bearer tok") })
    }

    @Test
    fun becauseYouWatchedRowKeepsItsListWhenTheReloadFindsNothing() {
        val trakt = service()
        SmartListManagerProvider.initialize(context)
        val lists = SmartListManagerProvider.getInstance()
        lists.save("row_meta_byw_2", null, listOf("trakt_because_you_watched_603"))
        runBlocking { // recent titles only of ones Trakt knows no related titles of
            // Only 680 is left as a recent title. The fake has no related route for it and answers
            // 404, so the reload finds nothing.
            MovieDatabase.getDatabase(context).movieDao().apply { deleteMoviesByMovieIds(listOf("603")); upsertMovieEntity(FakeHosts.movieEntity("680")) }
        }
        val job = TraktViewModel(context, trakt, MovieRepository(context)).loadBecauseYouWatched("byw_2", emptyList())
        FakeHosts.waitFor("row load") { job.isCompleted }
        // The meta list saved before the reload must still be there unchanged.
        assertEquals(listOf("trakt_because_you_watched_603"), lists.getItems("row_meta_byw_2"))
    }

    @Test
    fun importFollowedShowsMarksWatchlistShowsFollowed() = runBlocking {
        val repo = TraktCalendarRepository(context) // what TraktCalendarRepository.getInstance gives the resync
        // The repository uses its own TraktService, so that one has to be aimed at the port too.
        FakeHosts.aimTrakt(repo.traktService, fake.listeningPort)
        // Called only to store the token; the returned service is not used.
        service()
        repo.followShow("1396", null, "Show 1396")
        calls.clear()

        // The watchlist returns 95396 and 1396. 1396 is already followed, and the import reports
        // 1, while the followed set ends up with both.
        assertEquals(1, repo.importFollowedShowsFromTrakt())
        assertEquals(setOf("1396", "95396"), repo.getFollowedShowIds())
        assertTrue(calls.toString(), calls.any { it.startsWith("GET /users/me/watchlist/shows Bearer tok") })
    }
}
