package com.talvinex.hegemonlauncher.globalscrobble

import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.service.HegemonNotificationListenerService
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.movieservice.TMDBApi
import com.talvinex.hegemonlauncher.util.SecureStorage
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.security.KeyStore
import java.util.Collections
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode

/**
 * Job 11: a Netflix "now playing" notification reaches the notification listener; the title is matched on TMDB and
 * Trakt, scrobbled to Trakt, and the local progress is updated.
 *
 * GlobalScrobbleManager builds a new TraktService (and OkHttp client) for every call, so there is no object to aim at
 * a fake: the test reaches api.trakt.tv's fake through the JVM's default proxy selector (a local CONNECT proxy) and a
 * test trust store holding the fake's own certificate. TMDB goes through MovieService's shared tmdbApi lazy.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class GlobalScrobbleTest {
    private val calls = Collections.synchronizedList(mutableListOf<String>())
    private val fake = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            val body = HashMap<String, String>().also { if (session.method == Method.POST) session.parseBody(it) }["postData"].orEmpty()
            calls += "${session.method} ${session.uri} ${session.parms["query"].orEmpty()}$body"
            val json = when (session.uri) {
                "/3/search/movie" -> """{"page":1,"results":[{"id":603,"title":"The Matrix","original_title":"The Matrix",
                    "release_date":"1999-03-30"}],"total_pages":1,"total_results":1}"""
                "/search/tmdb/603" -> """[{"type":"movie","score":1000,"movie":{"title":"The Matrix","year":1999,"ids":{"trakt":481,"tmdb":603}}}]"""
                "/scrobble/stop" -> """{"id":77,"action":"scrobble","progress":90}"""
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", json)
        }

        fun serveOn(socket: Socket) = createClientHandler(socket, socket.getInputStream()).run()
    }.also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
    private val proxy = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    private val systemProxies = ProxySelector.getDefault()
    private val undo = mutableListOf<() -> Unit>()

    /** api.trakt.tv:443 through a local CONNECT proxy to the fake, over TLS with a certificate made for that name. */
    private fun aimTraktHost() {
        val dir = java.nio.file.Files.createTempDirectory("trakt-tls").toFile().also { undo += { it.deleteRecursively() } }
        val keys = File(dir, "keys.p12")
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        ProcessBuilder(keytool, "-genkeypair", "-keystore", keys.path, "-storetype", "PKCS12", "-storepass", "secret",
            "-alias", "trakt", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=api.trakt.tv",
            "-ext", "SAN=dns:api.trakt.tv").inheritIO().start().waitFor()
        val store = KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, "secret".toCharArray()) } }
        val trust = File(dir, "trust.p12")
        KeyStore.getInstance("PKCS12").apply { load(null); setCertificateEntry("trakt", store.getCertificate("trakt")) }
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
        thread(isDaemon = true) {
            while (true) {
                val socket = try { proxy.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) {
                    val head = StringBuilder()
                    while (!head.endsWith("\r\n\r\n")) head.append(socket.getInputStream().read().takeIf { it >= 0 }?.toChar() ?: return@thread)
                    socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                    val secure = tls.socketFactory.createSocket(socket, "127.0.0.1", socket.port, true) as SSLSocket
                    secure.useClientMode = false
                    fake.serveOn(secure)
                }
            }
        }
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = listOf(
                if (uri.host == "api.trakt.tv") Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", proxy.localPort)) else Proxy.NO_PROXY)
            override fun connectFailed(uri: URI?, sa: SocketAddress?, e: java.io.IOException?) {}
        })
        undo += { ProxySelector.setDefault(systemProxies) }
    }

    @After
    fun stop() {
        undo.forEach { it() }
        proxy.close()
        fake.stop()
    }

    @Test
    fun playingNotificationIsMatchedAndScrobbled() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        aimTraktHost()
        undo += FakeHosts.fillLazy(null, "tmdbApi", FakeHosts.api<TMDBApi>(fake.listeningPort, "/3/"), MovieService::class.java)
        val expires = (System.currentTimeMillis() + 30L * 86_400_000L).toString()
        SecureStorage.getInstance(app).saveTokens("trakt", mapOf("access_token" to "tok", "expires_at" to expires), true)
        MovieCacheManager.getInstance(app).saveMovieDetailsBatch(listOf(Movie(id = "603", title = "The Matrix")))

        // Netflix posts its media notification; the system hands it to the launcher's listener.
        val listener = Robolectric.buildService(HegemonNotificationListenerService::class.java).create().get()
        val playing = Notification.Builder(app, "playback").setContentTitle("The Matrix").setContentText("2h 16m")
            .setSmallIcon(android.R.drawable.ic_media_play).setStyle(Notification.MediaStyle()).build()
        listener.onNotificationPosted(StatusBarNotification("com.netflix.ninja", "com.netflix.ninja", 1, null, 10123, 0,
            playing, Process.myUserHandle(), null, System.currentTimeMillis()))

        FakeHosts.waitFor("Trakt scrobble") { calls.any { it.startsWith("POST /scrobble/stop") } }
        assertTrue(calls.toString(), calls.any { it.startsWith("GET /3/search/movie The Matrix") })
        assertTrue(calls.toString(), calls.any { it.startsWith("GET /search/tmdb/603") })
        val scrobble = calls.first { it.startsWith("POST /scrobble/stop") }
        assertTrue(scrobble, scrobble.contains("\"trakt\":481") && scrobble.contains("\"progress\":90"))
        val cache = MovieCacheManager.getInstance(app)
        FakeHosts.waitFor("local progress") { runBlocking { (cache.getMovieDetails("603")?.progress ?: 0f) > 0f } }
        assertEquals(90f, cache.getMovieDetails("603")!!.progress!!, 0.1f)
    }
}
