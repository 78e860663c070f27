package com.talvinex.hegemonlauncher

import android.content.Context
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.data.addon.AddonClient
import com.talvinex.hegemonlauncher.data.addon.AddonRepository
import com.talvinex.hegemonlauncher.data.addon.installAddon
import com.talvinex.hegemonlauncher.database.AddonDatabase
import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.TraktApi
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Test-only ways to reach a local fake of a server whose https host the app names (TMDB, Trakt, OMDb...): the hosts
 * stay in the main code, and the tests fill the app's own lazily built APIs with ones aimed at 127.0.0.1.
 */
object FakeHosts {
    /** The Retrofit API [T] of the local fake on [port], under [path]. */
    inline fun <reified T> api(port: Int, path: String = "/"): T = Retrofit.Builder().baseUrl("http://127.0.0.1:$port$path")
        .addConverterFactory(GsonConverterFactory.create()).build().create(T::class.java)

    /** Sets the value of the lazy property [name] of [owner] (a static one of [type] when [owner] is null); returns the undo. */
    fun fillLazy(owner: Any?, name: String, value: Any, type: Class<*> = owner!!.javaClass): () -> Unit {
        val lazy = type.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(owner)
        val slot = lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
        val old = slot.get(lazy)
        slot.set(lazy, value)
        return { slot.set(lazy, old) }
    }

    /** [service] with its API (and its TraktClient's service) aimed at the local fake of api.trakt.tv on [port]. */
    fun aimTrakt(service: TraktService, port: Int): TraktService = service.also {
        fillLazy(service, "traktApi", api<TraktApi>(port))
        fillLazy(TraktService::class.java.getDeclaredField("traktClient").apply { isAccessible = true }.get(service), "service", service)
    }

    /** Adds to [client] an interceptor that sends every request to the local fake on [port]; returns the undo. */
    fun redirect(client: OkHttpClient, port: Int): () -> Unit {
        val rewrite = Interceptor { chain ->
            val url = chain.request().url.newBuilder().scheme("http").host("127.0.0.1").port(port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }
        val field = OkHttpClient::class.java.getDeclaredField("interceptors").apply { isAccessible = true }
        val old = client.interceptors
        field.set(client, old + rewrite)
        return { field.set(client, old) }
    }

    /** A cached movie row as the app stores it (TMDB id [id]). */
    fun movieEntity(id: String, title: String = "Film $id", watchStatus: String = "NOT_STARTED", genreIds: String? = null,
                    popularity: Double = 1.0, releaseDate: String? = null, imdbId: String? = null, posterPath: String? = null) =
        MovieEntity(movieId = id, tmdbId = id.removePrefix("tv_").toInt(), traktId = null, imdbId = imdbId, title = title,
            originalTitle = null, overview = "", releaseDate = releaseDate, posterPath = posterPath, backdropPath = null,
            landscapePoster = null, logoPath = null, rating = 7.0, voteCount = 500, popularity = popularity, genreIds = genreIds,
            mediaType = "movie", originalLanguage = "en", additionalRatings = null, sourceList = null, seasonNumber = null,
            episodeNumber = null, progress = if (watchStatus == "WATCHED") 100.0 else 0.0, watchStatus = watchStatus,
            progressUpdatedAt = if (watchStatus == "WATCHED") System.currentTimeMillis() else 0L, timestamp = System.currentTimeMillis())

    /** A show the user has started ([id] "tv_<tmdb id>"), so Watch Next is the first home row. */
    fun startedShow(id: String = "tv_77", title: String = "Tide Show") = movieEntity(id, title = title)
        .copy(mediaType = "tv", progress = 40.0, watchStatus = "IN_PROGRESS", progressUpdatedAt = System.currentTimeMillis())

    /**
     * A local fake answering JSON: [answer] gets the request and its POST body (read, so the connection stays usable)
     * and gives the JSON, or null for a 404. [startForApp] also sends the app's shared client (api.themoviedb.org...)
     * here; [stop] undoes that.
     */
    class JsonFake(private val answer: (NanoHTTPD.IHTTPSession, String) -> String?) : NanoHTTPD("127.0.0.1", 0) {
        private var undo: () -> Unit = {}
        override fun serve(session: IHTTPSession): Response {
            val body = HashMap<String, String>().also { if (session.method == Method.POST) session.parseBody(it) }["postData"].orEmpty()
            val json = answer(session, body) ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            return newFixedLengthResponse(Response.Status.OK, "application/json", json)
        }

        fun startForApp(): JsonFake = apply {
            start(SOCKET_READ_TIMEOUT, true)
            undo = redirect(HttpClientProvider.client, listeningPort)
        }

        override fun stop() {
            undo()
            super.stop()
        }
    }

    /** Waits up to [seconds] (60) of wall-clock time (two test JVMs share a 2-core CI machine) for [done], running the main looper meanwhile. */
    fun waitFor(what: String = "condition", seconds: Int = 60, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    /** Installs the addon at [manifestUrl] (torrentio's stand-in unless told) as the app's addon repository does. */
    fun installAddon(context: Context, manifestUrl: String = "https://torrentio.strem.fun/manifest.json") = runBlocking<Unit> {
        AddonRepository(AddonDatabase.getDatabase(context).stremioAddonDao(), AddonClient(), SettingsDataStore.getInstance(context)).installAddon(manifestUrl)
    }

    /**
     * Sends https calls to [host]:443 to the local fake [server], whatever client the code builds (StandInHosts.route),
     * in place of its stand-in (started first, so the start's own routing does not replace the fake). Returns the undo.
     */
    fun tlsProxyFor(host: String, server: NanoHTTPD): () -> Unit = hosts.StandInHosts.start().let { hosts.StandInHosts.route(server, host) }
}
