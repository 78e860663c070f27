package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.fetchOmdbRatingsAndCache
import com.talvinex.hegemonlauncher.util.SecureStorage
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 15: the OMDb key the user saved in Settings > Accounts is checked, and a title's IMDb/RT/Metacritic ratings are
 * read with it and cached with its detail.
 */
@RunWith(RobolectricTestRunner::class)
class OMDbRatingsTest {
    private val asked = mutableListOf<String>()
    private val fake = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            asked += session.queryParameterString
            if (session.parms["apikey"] != "user-key") {
                return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "application/json",
                    """{"Response":"False","Error":"Invalid API key!"}""")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json",
                """{"Title":"The Matrix","imdbID":"${session.parms["i"]}","Ratings":[{"Source":"Internet Movie Database","Value":"8.7/10"},
                   {"Source":"Rotten Tomatoes","Value":"83%"}],"Metascore":"73","imdbRating":"8.7","imdbVotes":"2,100,000",
                   "tomatoMeter":"N/A","Response":"True"}""")
        }
    }

    @After
    fun stop() = fake.stop()

    @Test
    fun checksTheSavedKeyAndReadsRatings() = runBlocking {
        fake.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        // Where AccountsSettings saves the key the user types.
        SecureStorage.getInstance(app).saveToken("omdb", "api_key", "user-key")
        // The repository's OMDBHelper asks OMDb through its OMDbService, whose Retrofit client is a lazy:
        // pre-set it to one on the fake (test-only reflection).
        val repository = MovieRepository(app)
        val service = repository.omdbHelper.omdbService
        FakeHosts.fillLazy(service, "omdbApi", FakeHosts.api<OMDbService.OMDbApi>(fake.listeningPort))

        assertTrue(service.validateApiKey())
        // As a detail screen's ratings enrichment calls it: the ratings come back and are cached with the detail.
        val movie = Movie(id = "603", title = "The Matrix", releaseDate = "1999-03-30")
        val ratings = repository.fetchOmdbRatingsAndCache(movie, "tt0133093", MovieDetail(movie))!!.additionalRatings
        assertEquals(
            listOf("Internet Movie Database" to "8.7/10", "Rotten Tomatoes" to "83%", "IMDb" to "8.7", "Metacritic" to "73"),
            ratings.map { it.source to it.value },
        )
        assertEquals("2,100,000", ratings.single { it.source == "IMDb" }.votes)
        assertEquals(100.0, ratings.single { it.source == "Metacritic" }.maxValue, 0.0)
        assertTrue(asked.last(), asked.last().contains("i=tt0133093") && asked.last().contains("plot=short"))
        assertEquals(ratings, MovieCacheManager.getInstance(app).getMovieDetailFull("603")!!.additionalRatings)

        // A key OMDb refuses is reported invalid and gives no ratings.
        SecureStorage.getInstance(app).saveToken("omdb", "api_key", "typo")
        assertFalse(service.validateApiKey())
        assertEquals(emptyList<Any>(), repository.omdbHelper.extractOMDB("tt0234215", "The Matrix Reloaded", "2003", false, true).ratings)
    }

    @Test
    fun ratingsListEntriesKeepTheirOwnScale() {
        val ratings = OMDbService(RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }).toMovieRatings(OMDbService.OMDbResponse(ratings = listOf(
            OMDbService.Rating("Internet Movie Database", "8.7/10"), OMDbService.Rating("Rotten Tomatoes", "83%"),
            OMDbService.Rating("Metacritic", "73/100"))))
        assertEquals(listOf(10.0, 100.0, 100.0), ratings.map { it.maxValue })
    }
}
