package com.talvinex.hegemonlauncher.cache

import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.profile.profilePrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 21: each HegemonApplication start runs MovieRepository.cleanupCache() at most once per 24 h
 * (prefs `startup_optimization`); it drops movies.db rows older than 30 days and keeps fresh ones.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HegemonApplication::class)
class CacheCleanupTest {
    private fun movie(id: String, tmdbId: Int, ts: Long) = MovieEntity(
        movieId = id, tmdbId = tmdbId, traktId = null, imdbId = null, title = id, originalTitle = null, overview = "",
        releaseDate = null, posterPath = null, backdropPath = null, landscapePoster = null, logoPath = null, rating = 0.0,
        voteCount = 0, popularity = 0.0, genreIds = null, mediaType = "movie", originalLanguage = null, additionalRatings = null,
        sourceList = null, seasonNumber = null, episodeNumber = null, progress = 0.0, watchStatus = "NOT_STARTED",
        progressUpdatedAt = 0L, timestamp = ts)

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond() && System.currentTimeMillis() < end) Thread.sleep(50)
    }

    @Test
    fun startupCleanupDropsExpiredRowsAtMostOncePerDay() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as HegemonApplication
        val prefs = profilePrefs(app, "startup_optimization")
        // The first start has no timestamp, so it runs the cleanup and then stamps the time.
        waitFor { prefs.getLong("last_cleanup_cache", 0L) > 0L }
        assertTrue(prefs.getLong("last_cleanup_cache", 0L) > 0L)

        val dao = MovieDatabase.getDatabase(app).movieDao()
        val now = System.currentTimeMillis()
        dao.insertMovieRow(movie("movie_old", 1, now - 31L * 86_400_000L))
        dao.insertMovieRow(movie("movie_new", 2, now))

        // Cleaned an hour ago: the next start skips it and the expired row stays.
        val hourAgo = now - 3_600_000L
        prefs.edit().putLong("last_cleanup_cache", hourAgo).commit()
        app.onCreate()
        Thread.sleep(1_500)
        assertEquals(hourAgo, prefs.getLong("last_cleanup_cache", 0L))
        assertNotNull(dao.findMovieById("movie_old"))

        // Cleaned 25 h ago: the next start runs it; the expired row goes, the fresh one stays.
        prefs.edit().putLong("last_cleanup_cache", now - 25 * 3_600_000L).commit()
        app.onCreate()
        waitFor { prefs.getLong("last_cleanup_cache", 0L) >= now }
        assertTrue(prefs.getLong("last_cleanup_cache", 0L) >= now)
        assertNull(dao.findMovieById("movie_old"))
        assertNotNull(dao.findMovieById("movie_new"))
    }
}
