/*
 * Builds SimklContentManager over a SimklApi made with java.lang.reflect.Proxy, which records each
 * method name and answers getWatchlist and getPlayback with fixed data. Before any token is saved,
 * the list row must come back empty without an API call. After a token is saved, list rows are
 * filtered by status and keep only titles with a TMDB id, and in-progress rows are split into
 * shows and movies.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.content.Context
import com.talvinex.hegemonlauncher.api.simkl.SimklApi
import com.talvinex.hegemonlauncher.api.simkl.SimklAuthManager
import com.talvinex.hegemonlauncher.api.simkl.SimklIds
import com.talvinex.hegemonlauncher.api.simkl.SimklMovieBasics
import com.talvinex.hegemonlauncher.api.simkl.SimklPlaybackItem
import com.talvinex.hegemonlauncher.api.simkl.SimklShowBasics
import com.talvinex.hegemonlauncher.api.simkl.SimklTokenStorage
import com.talvinex.hegemonlauncher.api.simkl.SimklWatchlistMovie
import com.talvinex.hegemonlauncher.api.simkl.SimklWatchlistResponse
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.SecureStorage
import com.talvinex.hegemonlauncher.viewmodel.simklviewmodel.SimklContentManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SIMKL rows: the user's list filtered by status, and titles with playback progress. */
@RunWith(RobolectricTestRunner::class)
class SimklContentManagerTest {
    @Test
    fun loadsListAndInProgressRows() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        val calls = mutableListOf<String>()
        // Any other method throws, so an unexpected API call fails the test; the suspend methods
        // get their value returned directly, which Kotlin takes as an immediate result.
        val api = Proxy.newProxyInstance(SimklApi::class.java.classLoader, arrayOf(SimklApi::class.java)) { _, method, args ->
            calls += method.name
            when (method.name) {
                "getWatchlist" -> SimklWatchlistResponse(
                    movies = listOf(
                        SimklWatchlistMovie(SimklMovieBasics("The Matrix", 1999, SimklIds(tmdb = 603, simkl = 1), "12/abc", null), null, null, "completed"),
                        SimklWatchlistMovie(SimklMovieBasics("Dune", 2021, SimklIds(tmdb = 438631), null, null), null, null, "plantowatch"),
                        SimklWatchlistMovie(SimklMovieBasics("No TMDB", 2000, SimklIds(simkl = 9), null, null), null, null, "completed"),
                    ),
                    shows = null,
                    anime = null
                )
                "getPlayback" -> listOf(
                    SimklPlaybackItem(id = 1, progress = 42.0, show = SimklShowBasics("Game of Thrones", 2011, SimklIds(tmdb = 1399), null, null)),
                    SimklPlaybackItem(id = 2, progress = 10.0, movie = SimklMovieBasics("Dune", 2021, SimklIds(tmdb = 438631), null, null)),
                )
                else -> throw UnsupportedOperationException(method.name)
            }
        } as SimklApi
        val storage = SecureStorage(context)
        val auth = SimklAuthManager(api, SimklTokenStorage(storage))
        // SimklAuthManager reads the token through SimklTokenStorage from the same SecureStorage
        // that the test writes to at sign-in below.
        val manager = SimklContentManager(context, api, auth)

        // Signed out: no call is made and the rows are empty.
        assertTrue(manager.getMoviesForSimklList("movies", 10, "all", "").isEmpty())
        assertTrue(calls.isEmpty())

        storage.saveTokens("simkl", mapOf("access_token" to "tok"), true)
        val all = manager.getMoviesForSimklList("movies", 10, "all", "")
        // Watchlist order is kept and the ids are the TMDB numbers; "No TMDB" has only a SIMKL id
        // and is left out.
        assertEquals(listOf("603", "438631"), all.map { it.id })
        assertEquals(MovieSource.SIMKL, all.first().source)
        val completed = manager.getMoviesForSimklList("movies", 10, "completed", "")
        // Status "completed" keeps The Matrix, but still not "No TMDB", although its status
        // matches too.
        assertEquals(listOf("603"), completed.map { it.id })

        val shows = manager.getInProgressForSimklRow(5, "shows")
        // Show ids get a tv_ prefix and the progress 42.0 becomes 42f; the movie Dune is kept out
        // of this row.
        assertEquals(listOf("tv_1399"), shows.map { it.id })
        assertEquals(42f, shows.first().progress)
        // The movies row takes only Dune's playback entry.
        assertEquals(listOf("438631"), manager.getInProgressForSimklRow(5, "movies").map { it.id })
    }
}
