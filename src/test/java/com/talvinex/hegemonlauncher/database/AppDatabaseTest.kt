/*
 * Robolectric tests that open each of the program's stores and check that rows written through its
 * DAOs, helpers and managers read back as expected: notifications, smart lists, installed apps,
 * weather, movies and the movie cache. Each test gets its store from the same factory the program
 * uses, such as getDatabase, a helper constructor or getInstance. It clears the tables it counts
 * before writing, so its list assertions see only its own rows. Tests that touch profile-scoped
 * storage call ProfileScope.init(app) before building any store.
 */
package com.talvinex.hegemonlauncher.database

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.slm.SqlSmartListManager
import com.talvinex.hegemonlauncher.cache.AppDbHelper
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.weather.Location
import com.talvinex.hegemonlauncher.model.weather.WeatherData

/**
 * hegemon_apps.db opens through AppDatabase.getDatabase (the program's own builder, with its
 * migration and create callback), and NotificationDao writes, reads, observes and updates rows.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    @Test
    fun notificationsRoundTrip() = runBlocking {
        val db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
        val dao = db.notificationDao()
        // Without this clear, any rows already in the table would break the exact-list assertions
        // below.
        dao.deleteAll()
        dao.insert(NotificationEntity("k1", "pkg.a", "App A", "Hello", "World", 1000L, null, false, null, 7))
        // This row uses 2000L where the first used 1000L; the next assertion relies on that
        // difference for ordering.
        dao.insert(NotificationEntity("k2", "pkg.b", "App B", "Second", "Text", 2000L, "res:1", true, "t", 8))
        val all = dao.getAll()
        // getAll returns k2 before k1, which is newest first by that field, not insertion order.
        assertEquals(listOf("k2", "k1"), all.map { it.id })
        // markAsRead works by id alone and leaves the row in getAll, as the next line shows.
        dao.markAsRead("k1")
        assertTrue(dao.getAll().first { it.id == "k1" }.isRead)
        dao.markAsDismissed("k2")
        // observeAll leaves out dismissed rows, so only k1 remains; first() takes the flow's
        // current value instead of waiting for a change.
        assertEquals(listOf("k1"), dao.observeAll().first().map { it.id })
        dao.deleteAll()
        assertTrue(dao.getAll().isEmpty())
    }

    /**
     * Job 20: SqlSmartListManager keeps ordered item-id lists in smartlists.db (through its
     * DbOperationQueue); a second manager over the same file loads them back, and remove empties a list.
     */
    @Test
    fun smartListsPersistAcrossManagers() {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        val first = SqlSmartListManager(app)
        // Item ids are plain strings, so prefixed ids such as "tv_2" keep their order and form.
        first.save("trending_movies", "MOVIE", mutableListOf("1", "tv_2", "3"))
        assertEquals(listOf("1", "tv_2", "3"), first.getItems("trending_movies"))
        // getAll runs on the manager's queue after the queued write, so the row is on disk now.
        assertTrue(first.getAll().contains("trending_movies"))
        // lookupName gives back the type string passed to save, "MOVIE" here.
        assertEquals("MOVIE", first.lookupName("trending_movies"))
        // This new manager has none of the first one's memory, so its reads show what reached
        // smartlists.db.
        val second = SqlSmartListManager(app)
        assertEquals(listOf("1", "tv_2", "3"), second.getItems("trending_movies"))
        assertTrue(second.getAll().contains("trending_movies"))
        second.remove("trending_movies")
        // After remove, getItems gives null, not an empty list.
        assertEquals(null, second.getItems("trending_movies"))
    }

    /**
     * Job 37 (storage side): apps.db keeps the installed-app list with order, usage and hidden
     * flags; an uninstalled app is marked invalid, then pruned.
     */
    @Test
    fun installedAppsStore() {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        val db = AppDbHelper(app)
        db.deleteAllApps()
        assertEquals(-1, db.count())
        // insertApps returns true when the batch is stored; pkg.b is inserted first on purpose.
        assertTrue(db.insertApps(listOf(
            AppInfo("pkg.b", "B", orderIndex = 1, lastScanned = 10L),
            AppInfo("pkg.a", "A", orderIndex = 0, lastScanned = 10L)
        )))
        // getAllApps sorts by orderIndex, so pkg.a (0) comes before pkg.b (1) although it was
        // inserted second.
        assertEquals(listOf("pkg.a", "pkg.b"), db.getAllApps().map { it.packageName })
        assertEquals(1, db.count())
        db.recordUsage("pkg.b")
        db.updateAppHidden("pkg.b", true)
        // recordUsage and updateAppHidden write to a per-package prefs record; the !! fails the
        // test if none was created.
        val prefs = db.getUserPrefs("pkg.b")!!
        assertEquals(1, prefs.usageCount)
        assertTrue(prefs.isHidden)
        // Swapping the indices (pkg.b to 0, pkg.a to 1) reverses the order that getAllApps
        // returns.
        assertTrue(db.saveAppOrder(listOf("pkg.b" to 0, "pkg.a" to 1)))
        assertEquals(listOf("pkg.b", "pkg.a"), db.getAllApps().map { it.packageName })
        db.deleteApp("pkg.a")
        assertEquals(listOf("pkg.b"), db.getAllApps().map { it.packageName })
        // Both apps were scanned at 10L, which is before the cutoff, yet only one row is pruned.
        // The next line shows that pkg.a's prefs went with it.
        assertEquals(1, db.pruneStale(System.currentTimeMillis() + 1))
        assertEquals(null, db.getUserPrefs("pkg.a"))
    }

    /**
     * hegemon_weather.db opens through WeatherDatabase.getDatabase; locations are stored and one is
     * selected, weather rows are upserted, read, observed and expired.
     */
    @Test
    fun weatherDatabaseRoundTrip() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        val db = WeatherDatabase.getDatabase(app)
        val locations = db.locationDao()
        // Both locations are inserted with the flag false, so neither is selected yet.
        locations.insertLocation(Location("1", "Lyon", 45.7, 4.8, "France", "FR", "Europe/Paris", null, false, 1L))
        locations.insertLocation(Location("2", "Oslo", 59.9, 10.7, "Norway", "NO", null, null, false, 2L))
        // getLocations returns the selected location, which is null while none is selected.
        assertEquals(null, locations.getLocations())
        // findLocation("2") makes Oslo the location that getLocations returns.
        locations.findLocation("2")
        assertEquals("Oslo", locations.getLocations()?.name)
        assertEquals(listOf("2", "1"), locations.observeLocations().first().map { it.id })
        val weather = db.weatherDao()
        // The first upsert for location "2" is written at 1000L.
        weather.upsert(WeatherData("2", 3.5, 1, 10.0, null, 1012.0, 80, null, null, null, 20, 1000L, null, null, "Europe/Oslo"))
        // The same location id again replaces the row: the temperature 4.5 and wind direction 90
        // checked below come from this call, written at 2000L.
        weather.upsert(WeatherData("2", 4.5, 2, 11.0, 90, null, null, null, null, null, null, 2000L, null, null, null))
        assertEquals(4.5, weather.getByLocationId("2")!!.temperature, 0.0)
        assertEquals(90, weather.observeByLocationId("2").first()?.windDirection)
        // With a cutoff of 3000L, the row written at 2000L is removed.
        weather.deleteOlderThan(3000L)
        assertEquals(null, weather.getByLocationId("2"))
    }

    /**
     * movies.db opens through MovieDatabase.getDatabase; MovieDao, WatchNextDao, PlayerStateDao and
     * TraktCalendarDao read and write, and MovieCacheManager (job 21) stores a list in SLM plus the
     * movies in Room and reads it back in list order.
     */
    @Test
    fun movieDatabaseAndCache() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        val db = MovieDatabase.getDatabase(app)
        val movies = db.movieDao()
        // Empties the movie table so the later cleanup and list checks are not affected by rows
        // already stored.
        movies.deleteAllMovies()
        val now = System.currentTimeMillis()
        val entity = MovieEntity(movieId = "603", tmdbId = 603, traktId = null, imdbId = "tt0133093", title = "The Matrix",
            originalTitle = null, overview = "", releaseDate = "1999-03-31", posterPath = "/p.jpg", backdropPath = null,
            landscapePoster = null, logoPath = null, rating = 8.2, voteCount = 10, popularity = 1.0, genreIds = null,
            mediaType = "movie", originalLanguage = "en", additionalRatings = null, sourceList = null, seasonNumber = null,
            episodeNumber = null, progress = 0.0, watchStatus = "NOT_STARTED", progressUpdatedAt = 0L, timestamp = now)
        // upsertMovieEntity returns a positive value once the row is stored.
        assertTrue(movies.upsertMovieEntity(entity) > 0)
        // updateProgress returns the number of rows changed, 1 for the single id "603".
        assertEquals(1, movies.updateProgress("603", 42.0, "IN_PROGRESS", now))
        val stored = movies.getMovie("603")!!
        assertEquals(42.0, stored.progress, 0.0)
        assertEquals("IN_PROGRESS", stored.watchStatus)
        // A watchlist sync first clears the flags: the film leaves the watchlist, its row and progress stay.
        movies.setInWatchlist(listOf("603"), true)
        movies.clearWatchlist()
        assertTrue(movies.getWatchlistMovies().isEmpty())
        assertEquals(42.0, movies.getMovie("603")!!.progress, 0.0)
        // Updating with details replaces the title and attaches a detail row. The movie's own
        // fields come from the stored copy, so its progress of 42.0 is kept.
        movies.upsertMovieWithDetails(stored.copy(title = "Matrix"), MovieDetailEntity(0, 0, null, null, null, "Wachowski", 136, null, null, null, null, null, null, true))
        // getMovieWithDetails returns a pair of movie and nullable detail, or null if there is no
        // movie.
        val (movie, detail) = movies.getMovieWithDetails("603")!!
        assertEquals("Matrix", movie.title)
        assertEquals("Wachowski", detail?.director)

        val watchNext = db.watchNextDao()
        // The watch-next row is keyed by movie id "603", the only id listed after it.
        watchNext.upsert(WatchNextEntity("603", null, null, 42.0, now, "hegemon", now))
        assertEquals(listOf("603"), watchNext.getAllMovieIds())
        val players = db.playerStateDao()
        players.insert(PlayerStateEntity("c1", "603", "603", true, null, null, null, null, null, false, 0L, null, null, null, null, null, null, null, null, null, false, null, null, now))
        // upsertPlayback fills in the stream fields of the existing "c1" row that insert created.
        players.upsertPlayback("c1", "http://s", "a", "Addon", true, now, now)
        assertEquals("http://s", players.findStreamUrl("c1"))
        val calendar = db.traktCalendarDao()
        // A followed show is tracked by its id "1399"; the null and name arguments do not affect
        // the checks.
        calendar.followShow("1399", null, "GoT")
        assertTrue(calendar.isShowFollowed("1399"))
        assertEquals(listOf("1399"), calendar.getFollowedShowIds())

        val cache = MovieCacheManager.getInstance(app)
        // saveListCanonical writes the ids in list order to the smart list manager and each Movie
        // to the Room table. "550" had no row before this call.
        cache.saveListCanonical("trending_movies", "MOVIE", listOf(Movie("550", "Fight Club", posterPath = "/f.jpg"), Movie("603", "Matrix", posterPath = "/p.jpg")), true)
        // The list is read through SmartListManagerProvider's shared instance, not the cache, to
        // show the ids reached the smart list store.
        assertEquals(listOf("550", "603"), com.talvinex.hegemonlauncher.slm.SmartListManagerProvider.getInstance().getItems("trending_movies"))
        assertEquals("Fight Club", movies.getMovie("550")?.title)
        // getMovieListFromSlm rebuilds movies from the stored id order, so "550" stays before
        // "603".
        assertEquals(listOf("550", "603"), cache.getMovieListFromSlm("trending_movies")?.map { it.id })
        assertEquals("Fight Club", cache.getMovieDetails("550")?.title)
        // Cleanup at start: rows older than the details cache duration go, fresh ones stay.
        movies.upsertMovieEntity(entity.copy(movieId = "old", tmdbId = null, timestamp = 0L))
        // smartCleanup returns how many rows it removed, and the "old" row must be among them.
        assertTrue(cache.smartCleanup(1) >= 1)
        assertEquals(null, movies.getMovie("old"))
        assertEquals("Fight Club", movies.getMovie("550")?.title)
    }
}
