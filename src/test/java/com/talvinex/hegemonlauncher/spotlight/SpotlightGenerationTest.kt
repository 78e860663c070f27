package com.talvinex.hegemonlauncher.spotlight

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.movieservice.TMDBApi
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 19: on a first run the spotlight view model generates the hero list from the default sources (the cached "watch
 * next" and "just for you" lists here; TMDB's trending finds nothing), keeps each title once under its higher-priority source, shows it and stores it
 * with each card's source for the next start.
 */
@RunWith(RobolectricTestRunner::class)
class SpotlightGenerationTest {
    private val asked = CopyOnWriteArrayList<String>()

    // Anything else the sources ask of TMDB (or another host on the shared client) finds nothing.
    private val server = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            asked += session.uri
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
        }
    }

    private val undo = mutableListOf<() -> Unit>()

    @After
    fun stop() {
        undo.forEach { it() }
        server.stop()
    }

    @Test
    fun firstRunGeneratesShowsAndStoresTheHeroList() = runBlocking {
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        undo += FakeHosts.redirect(HttpClientProvider.client, server.listeningPort)
        undo += FakeHosts.fillLazy(null, "tmdbApi", FakeHosts.api<TMDBApi>(server.listeningPort, "/3/"), MovieService::class.java)
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        SmartListManagerProvider.initialize(app)
        val dao = MovieDatabase.getDatabase(app).movieDao()
        listOf("101", "201").forEach { dao.upsertMovieEntity(FakeHosts.movieEntity(it)) }
        val slm = SmartListManagerProvider.getInstance()
        slm.save("watch_next_hegemon", "Watch next", listOf("101"))
        slm.save("just_for_you", "Just for you", listOf("201", "101"))

        val vm = SpotlightViewModel(app)
        FakeHosts.waitFor("spotlight") { vm.spotlightMovies.value.isNotEmpty() }

        assertEquals(setOf("101", "201"), vm.spotlightMovies.value.map { it.id }.toSet())
        assertEquals(2, vm.spotlightMovies.value.size)
        FakeHosts.waitFor("stored") { runBlocking { MovieCacheManager.getInstance(app).getSpotlightMovies() } != null }
        val stored = MovieCacheManager.getInstance(app).getSpotlightMovies()!!.associate { it.id to it.sourceList }
        assertEquals(mapOf("101" to "Watch Next", "201" to "Just For You"), stored)
    }

    /** The spotlight's season count follows the selection back to a show whose details come from the view model's cache. */
    @Test
    fun cachedShowDetailsShowTheirSeasonCount() {
        val tmdb = hosts.Tmdb().also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
        undo += hosts.StandInHosts.route(tmdb, "api.themoviedb.org")
        undo += { tmdb.stop() }
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        SmartListManagerProvider.initialize(app)
        val show = hosts.Catalogue.titles.first { it.type == "tv" && it.seasons.count { s -> s.number > 0 } > 1 }
        val film = hosts.Catalogue.titles.first { it.type == "movie" }
        val vm = SpotlightViewModel(app)
        // The hero list it generates from the stand-in is not left for another test's first run.
        undo += { SmartListManagerProvider.getInstance().remove(MovieCacheManager.LIST_SPOTLIGHT) }
        FakeHosts.waitFor("the spotlight") { vm.spotlightMovies.value.isNotEmpty() }
        vm.loadMovieDetailsWithCache("tv_${show.id}")
        FakeHosts.waitFor("the show's seasons") { vm.totalSeasons.value == show.seasons.count { it.number > 0 } }
        vm.loadMovieDetailsWithCache(film.id.toString())
        FakeHosts.waitFor("the film") { vm.currentMovieDetails.value?.movie?.id == film.id.toString() }
        assertEquals(0, vm.totalSeasons.value)
        vm.loadMovieDetailsWithCache("tv_${show.id}")
        FakeHosts.waitFor("the cached show's seasons") { vm.totalSeasons.value == show.seasons.count { it.number > 0 } }
    }
}
