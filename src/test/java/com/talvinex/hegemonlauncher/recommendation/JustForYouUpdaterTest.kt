/*
 * Checks JustForYouUpdater.refresh end to end against a local NanoHTTPD fake of TMDB discover. The
 * test seeds the movie database with five watched titles of genre 28 and one unstarted title. It
 * points MovieService's shared TMDB API at the fake and runs one refresh. It then checks three
 * things: the discover request asked for genre 28, the SLM list holds new and local picks but no
 * watched ids, and the list's home row sits at position 1.
 */
package com.talvinex.hegemonlauncher.recommendation

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.movieservice.TMDBApi
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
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
 * Job 18: from five watched action films the updater builds a taste profile, asks TMDB discover for the
 * liked genre, drops what was already watched, stores the picks as SLM list "just_for_you" and adds its home row.
 */
@RunWith(RobolectricTestRunner::class)
class JustForYouUpdaterTest {
    /**
     * Each entry is the URI plus the "with_genres" parameter, so a request without it logs "null".
     */
    private val asked = CopyOnWriteArrayList<String>()

    private val tmdb = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            asked += "${session.uri} ${session.parms["with_genres"]}"
            // Bodies are only the items of "results". Movie discover also returns id 3, which is
            // one of the watched titles, so it must be filtered out. The show becomes "tv_901".
            val result = when (session.uri) {
                "/3/discover/movie" -> """{"id":900,"title":"Action Pick","genre_ids":[28],"release_date":"2023-01-01",
                    "vote_average":7.5,"vote_count":900,"popularity":80.0,"original_language":"en"},
                    {"id":3,"title":"Watched One","genre_ids":[28],"vote_average":7.0,"vote_count":900}"""
                "/3/discover/tv" -> """{"id":901,"name":"Action Show","genre_ids":[10759],"first_air_date":"2022-01-01",
                    "vote_average":7.9,"vote_count":500,"popularity":60.0,"original_language":"en"}"""
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            }
            // Wraps the items in TMDB's page envelope; total_results stays 1 even when two items
            // are returned.
            return newFixedLengthResponse(Response.Status.OK, "application/json",
                """{"page":1,"results":[$result],"total_pages":1,"total_results":1}""")
        }
    }

    // TMDB's host stays in MovieService; the test fills its shared API (a private lazy) with one aimed at the fake.
    private var undo: () -> Unit = {}

    @After
    fun stop() {
        undo()
        tmdb.stop()
    }

    /**
     * Every seeded title shares one release date, so only genre, status and popularity differ
     * between them.
     */
    private fun movie(id: String, genres: String, status: String, popularity: Double) =
        FakeHosts.movieEntity(id, watchStatus = status, genreIds = genres, popularity = popularity, releaseDate = "2015-01-01")

    @Test
    fun picksFromTasteAreStoredAsTheHomeRow() = runBlocking {
        tmdb.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        SmartListManagerProvider.initialize(app)
        undo = FakeHosts.fillLazy(null, "tmdbApi", FakeHosts.api<TMDBApi>(tmdb.listeningPort, "/3/"), MovieService::class.java)

        val dao = MovieDatabase.getDatabase(app).movieDao()
        (1..5).forEach { dao.upsertMovieEntity(movie("$it", "[28]", "WATCHED", 10.0)) }
        // An unstarted local title of the same genre is expected among the picks alongside TMDB's.
        dao.upsertMovieEntity(movie("11", "[28]", "NOT_STARTED", 50.0))

        JustForYouUpdater.refresh(app)

        assertTrue(asked.toString(), asked.contains("/3/discover/movie 28"))
        // orEmpty turns a missing list into an empty one, so the next assertion fails with a
        // readable message rather than a null error.
        val picks = SmartListManagerProvider.getInstance().getItems(JustForYouUpdater.LIST_ID).orEmpty()
        assertTrue(picks.toString(), picks.containsAll(listOf("900", "tv_901", "11")))
        assertTrue(picks.toString(), picks.none { it in listOf("1", "2", "3", "4", "5") })
        // single() also requires exactly one row bound to the list.
        val row = ContentRowRepository.getOrCreate(app).contentRows.value.single { it.sourceId == JustForYouUpdater.LIST_ID }
        assertEquals(1, row.position)
    }
}
