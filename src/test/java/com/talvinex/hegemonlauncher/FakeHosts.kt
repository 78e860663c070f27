package com.talvinex.hegemonlauncher

import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.TraktApi
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.nio.file.Files
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import fi.iki.elonen.NanoHTTPD
import kotlin.concurrent.thread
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

    /** Waits up to 20 s of wall-clock time for [done], running the main looper meanwhile. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    /**
     * Sends https calls to [host]:443 to the local fake whatever client the code builds: the JVM's default proxy
     * selector routes [host] to a local CONNECT proxy, which serves [serve] over TLS with a certificate made for
     * [host] (keytool) and trusted through a temporary trust store. Needs @ConscryptMode(OFF). Returns the undo.
     */
    fun tlsProxyFor(host: String, serve: (Socket) -> Unit): () -> Unit {
        val undo = mutableListOf<() -> Unit>()
        val dir = Files.createTempDirectory("fake-tls").toFile().also { undo += { it.deleteRecursively() } }
        val keys = File(dir, "keys.p12")
        ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-keystore", keys.path,
            "-storetype", "PKCS12", "-storepass", "secret", "-alias", "fake", "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "2", "-dname", "CN=$host", "-ext", "SAN=dns:$host").inheritIO().start().waitFor()
        val store = KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, "secret".toCharArray()) } }
        val trust = File(dir, "trust.p12")
        KeyStore.getInstance("PKCS12").apply { load(null); setCertificateEntry("fake", store.getCertificate("fake")) }
            .store(trust.outputStream(), "secret".toCharArray())
        for ((k, v) in listOf("javax.net.ssl.trustStore" to trust.path, "javax.net.ssl.trustStorePassword" to "secret",
                "javax.net.ssl.trustStoreType" to "PKCS12")) {
            val old = System.getProperty(k)
            System.setProperty(k, v)
            undo += { if (old == null) System.clearProperty(k) else System.setProperty(k, old) }
        }
        val tls = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, "secret".toCharArray()) }.keyManagers, null, null)
        }
        val proxy = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")).also { undo += { it.close() } }
        thread(isDaemon = true) {
            while (true) {
                val socket = try { proxy.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) {
                    val head = StringBuilder()
                    while (!head.endsWith("\r\n\r\n")) head.append(socket.getInputStream().read().takeIf { it >= 0 }?.toChar() ?: return@thread)
                    socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                    val secure = tls.socketFactory.createSocket(socket, "127.0.0.1", socket.port, true) as SSLSocket
                    secure.useClientMode = false
                    serve(secure)
                }
            }
        }
        val systemProxies = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = listOf(
                if (uri.host == host) Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", proxy.localPort)) else Proxy.NO_PROXY)
            override fun connectFailed(uri: URI?, sa: SocketAddress?, e: java.io.IOException?) {}
        })
        undo += { ProxySelector.setDefault(systemProxies) }
        return { undo.forEach { it() } }
    }
}
