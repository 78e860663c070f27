package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.service.FanartService
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.util.FanartHelper
import fi.iki.elonen.NanoHTTPD
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Jobs 13-14: TMDB details and fanart.tv art through MovieRepository, for a device set to Romanian. */
@RunWith(RobolectricTestRunner::class)
class MovieMetadataTest {
    private val asked = mutableListOf<String>()
    private val fake = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            asked += "${session.uri}?${session.queryParameterString}"
            val body = when (session.uri) {
                "/3/movie/603" -> {
                    val overview = if (session.parms["language"] == "ro-RO") "Scurt." else "A hacker learns what the Matrix really is."
                    """{"id":603,"title":"The Matrix","overview":"$overview","poster_path":"/poster.jpg","backdrop_path":"/back.jpg",
                       "release_date":"1999-03-30","vote_average":8.2,"genres":[{"id":28,"name":"Action"}],"runtime":136,
                       "images":{"logos":[{"file_path":"/logo-en.png","width":500,"height":200,"iso_639_1":"en"},
                       {"file_path":"/logo-ro.png","width":500,"height":200,"iso_639_1":"ro"}]},
                       "external_ids":{"imdb_id":"tt0133093"}}"""
                }
                "/v3/movies/603" -> """{"moviethumb":[{"url":"https://f/de.jpg","lang":"de","likes":"50"},
                    {"url":"https://f/en.jpg","lang":"en","likes":"9"},{"url":"https://f/ro.jpg","lang":"ro","likes":"1"}],
                    "hdmovielogo":[{"url":"https://f/logo.png","lang":"en","likes":"3"}]}"""
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }
    private val app = RuntimeEnvironment.getApplication()
    private val systemLocale = Locale.getDefault()
    private val undo = mutableListOf<() -> Unit>()

    @Before
    fun start() {
        ProfileScope.init(app)
        Locale.setDefault(Locale("ro", "RO"))
        fake.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
    }

    @After
    fun stop() {
        undo.forEach { it() }
        fake.stop()
        Locale.setDefault(systemLocale)
    }

    @Test
    fun movieDetailsAreMappedFromTmdbAndCached() = runBlocking {
        // TMDB goes through the shared HttpClientProvider client: a test interceptor sends its calls to the fake.
        undo += FakeHosts.redirect(HttpClientProvider.client, fake.listeningPort)

        // As MovieDetailViewModel.loadMovie asks for it.
        val movie = MovieRepository(app).getMovieDetails("603")!!.movie!!
        assertEquals("The Matrix", movie.title)
        // The Romanian overview is too short, so the English one is fetched in a second call.
        assertEquals("A hacker learns what the Matrix really is.", movie.overview)
        assertTrue(asked.any { it.contains("language=en-US") })
        assertEquals("https://image.tmdb.org/t/p/w500/poster.jpg", movie.posterPath)
        assertEquals("https://image.tmdb.org/t/p/w500/logo-ro.png", movie.logoPath)
        assertEquals("https://image.tmdb.org/t/p/w1280/back.jpg", movie.backdropPath)

        val cached = MovieCacheManager.getInstance(app).getMovieDetails("603")!!
        assertEquals(listOf(movie.title, movie.overview, movie.posterPath), listOf(cached.title, cached.overview, cached.posterPath))
    }

    @Test
    fun rowPrefetchStoresFanartThumbInDeviceLanguage() = runBlocking {
        // The fanart.tv client is built once in FanartService's companion lazy: pre-set it to one on the fake.
        undo += FakeHosts.fillLazy(null, "sharedApi", FakeHosts.api<FanartService.FanartApi>(fake.listeningPort, "/v3/"), FanartService::class.java)
        SettingsDataStore(app).saveFanartApiKey("user-key")

        val cache = MovieCacheManager.getInstance(app)
        val rows = listOf(Movie(id = "603", title = "The Matrix"), Movie(id = "604", title = "The Matrix Reloaded"))
        cache.saveMovieDetailsBatch(rows)
        // As ContentRowViewModel's prefetch for a landscape row calls it.
        MovieRepository(app).enrichMoviesWithFanart(rows)

        // The Romanian thumb wins over better-liked ones in other languages; the key is the user's.
        assertEquals("https://f/ro.jpg", cache.getMovieDetails("603")!!.landscapePoster)
        assertTrue(asked.contains("/v3/movies/603?api_key=user-key"))
        // 604 failed (HTTP 404), so only 603 is marked as attempted and 604 is retried on a later pass.
        val attempted = cache.getFanartAttemptTimestamps(listOf("603", "604"))
        assertTrue(attempted["603"] != null)
        assertNull(attempted["604"])
    }

    @Test
    fun logoIsFetchedForTheTitleAsked() = runBlocking {
        undo += FakeHosts.fillLazy(null, "sharedApi", FakeHosts.api<FanartService.FanartApi>(fake.listeningPort, "/v3/"), FanartService::class.java)
        SettingsDataStore(app).saveFanartApiKey("user-key")
        assertEquals("https://f/logo.png", FanartHelper(app).getLogo(isMovie = true, tmdbId = "603", tvdbId = null))
    }
}
