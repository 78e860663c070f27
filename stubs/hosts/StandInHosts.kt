// Stand-in: the routing of the web hosts the app names (api.themoviedb.org, image.tmdb.org, ... - see start()) to
// local servers. The app's URLs stay as written: the JVM's default proxy selector (and, for clients built before the
// routing began, the proxy system properties) sends each routed host to one local proxy, which answers CONNECT with
// TLS under a certificate for the routed names (signed by a local CA that the trust-store properties name) and
// forwards plain-http proxy requests; both reach the host's local server. Other hosts stay unreachable.
package hosts

import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.InputStream
import java.io.OutputStream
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
import java.security.PrivateKey
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread

object StandInHosts {
    private const val PASS = "secret"

    /**
     * Routed host -> port of its local server. JVM-wide (kept in the system properties), as the proxy selector, the
     * proxy and the trust store are: each Robolectric sandbox loads this object anew.
     */
    @Suppress("UNCHECKED_CAST")
    private val routes: MutableMap<String, Int>
        get() = synchronized(System.getProperties()) {
            System.getProperties().getOrPut("hosts.routes") { ConcurrentHashMap<String, Int>() } as MutableMap<String, Int>
        }

    /** The names the proxy's certificate covers, and its TLS context. */
    private val names = sortedSetOf<String>()
    private var tls: SSLContext? = null
    private var started = false

    /**
     * From now on https (443) and plain http calls to each of [hosts], from any client the app builds, reach [server]
     * (started on 127.0.0.1). Returns the undo.
     */
    @Synchronized
    fun route(server: NanoHTTPD, vararg hosts: String): () -> Unit {
        prepare()
        val old = hosts.associateWith { routes[it] }
        for (h in hosts) routes[h] = server.listeningPort
        return { synchronized(this) { for ((h, port) in old) port?.let { routes[h] = it } ?: routes.remove(h) } }
    }

    /**
     * The proxy, its selector as the JVM's default and the local CA in the trust store; once per JVM. Clients keep the
     * selector and trust they were built with, so the test set-up calls this before the app starts (HostsPlugin).
     */
    fun prepare() {
        synchronized(System.getProperties()) { if (System.getProperty("hosts.proxy") == null) startProxy() }
    }

    private fun startProxy() {
        caDir()
        val listener = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true, name = "stand-in proxy") {
            while (true) {
                val socket = try { listener.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { try { serve(socket) } catch (e: Exception) { socket.close() } }
            }
        }
        ProxySelector.setDefault(Selector(InetSocketAddress("127.0.0.1", listener.localPort)))
        System.setProperty("hosts.proxy", "${listener.localPort}")
    }

    /** Starts the stand-ins and routes their hosts; once. */
    @Synchronized
    fun start() {
        if (started) return
        started = true
        route(Tmdb().also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }, "api.themoviedb.org")
        route(Images().also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }, *Images.HOSTS)
        TrackerStore.startStandIns()
        PlaybackSources.start()
        startMoreHosts()
    }

    /** Routed hosts to the proxy; every other host direct, as without it. */
    private class Selector(private val proxy: InetSocketAddress) : ProxySelector() {
        override fun select(uri: URI): List<Proxy> = listOf(if (uri.host in routes) Proxy(Proxy.Type.HTTP, proxy) else Proxy.NO_PROXY)
        override fun connectFailed(uri: URI?, sa: SocketAddress?, e: java.io.IOException?) {}
    }

    /** The TLS context of a certificate that covers [host] (re-made with every routed name when it does not). */
    @Synchronized
    private fun tlsFor(host: String): SSLContext {
        if (host !in names || tls == null) {
            names += routes.keys + host
            tls = tlsFor(names)
        }
        return tls!!
    }

    /** One proxy connection: CONNECT host:443 (TLS here, plaintext on to the server) or an absolute-form http request. */
    private fun serve(socket: Socket) {
        val input = socket.getInputStream()
        val head = StringBuilder()
        while (!head.endsWith("\r\n\r\n")) head.append(input.read().takeIf { it >= 0 }?.toChar() ?: return socket.close())
        val lines = head.split("\r\n")
        val (method, target) = lines[0].split(" ")
        if (method == "CONNECT") {
            val host = target.substringBefore(':')
            val port = routes[host] ?: return socket.close()
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
            val secure = tlsFor(host).socketFactory.createSocket(socket, "127.0.0.1", socket.port, true) as SSLSocket
            secure.useClientMode = false
            pipe(secure, secure.inputStream, Socket("127.0.0.1", port), ByteArray(0))
        } else {
            val uri = URI(target)
            val port = routes[uri.host] ?: return socket.close()
            // Origin form for the server, one request per connection (a later one would come in absolute form).
            val request = (listOf("$method ${uri.rawPath.ifEmpty { "/" }}${uri.rawQuery?.let { "?$it" }.orEmpty()} ${lines[0].substringAfterLast(' ')}") +
                lines.drop(1).filter { it.isNotEmpty() && !it.startsWith("Connection:", true) && !it.startsWith("Proxy-", true) } +
                listOf("Connection: close", "", "")).joinToString("\r\n")
            pipe(socket, input, Socket("127.0.0.1", port), request.toByteArray())
        }
    }

    private fun pipe(client: Socket, clientIn: InputStream, server: Socket, first: ByteArray) {
        server.getOutputStream().apply { write(first); flush() }
        thread(isDaemon = true) { copy(clientIn, server.getOutputStream()); runCatching { server.shutdownOutput() } }
        copy(server.getInputStream(), client.getOutputStream())
        runCatching { client.close() }
        runCatching { server.close() }
    }

    private fun copy(from: InputStream, to: OutputStream) {
        val buf = ByteArray(16384)
        try {
            while (true) {
                val n = from.read(buf)
                if (n < 0) break
                to.write(buf, 0, n)
                to.flush()
            }
        } catch (e: Exception) {
        }
    }

    /** The JVM's local CA (made once, trusted through the trust-store properties). */
    private fun caDir(): File = synchronized(System.getProperties()) {
        System.getProperty("hosts.ca")?.let { return File(it) }
        val dir = Files.createTempDirectory("stand-in-ca").toFile().also { it.deleteOnExit() }
        val keys = File(dir, "ca.p12").path
        keytool("-genkeypair", "-keystore", keys, "-alias", "ca", "-dname", "CN=Stand-in CA", "-ext", "bc:c")
        val trust = File(dir, "trust.p12")
        KeyStore.getInstance("PKCS12").apply { load(null); setCertificateEntry("ca", store(dir).getCertificate("ca")) }
            .store(trust.outputStream(), PASS.toCharArray())
        System.setProperty("javax.net.ssl.trustStore", trust.path)
        System.setProperty("javax.net.ssl.trustStorePassword", PASS)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("hosts.ca", dir.path)
        dir
    }

    private fun store(dir: File) = KeyStore.getInstance("PKCS12").apply { File(dir, "ca.p12").inputStream().use { load(it, PASS.toCharArray()) } }

    /** A TLS context serving a certificate for [hosts], signed by the CA. */
    private fun tlsFor(hosts: Set<String>): SSLContext {
        val dir = caDir()
        val cert = File.createTempFile("leaf", ".pem", dir)
        val request = File(dir, "leaf.csr")
        // The served certificate carries the CA's own key, issued by the CA for the names.
        if (!request.exists()) keytool("-certreq", "-keystore", File(dir, "ca.p12").path, "-alias", "ca", "-dname", "CN=stand-in", "-file", request.path)
        keytool("-gencert", "-keystore", File(dir, "ca.p12").path, "-alias", "ca", "-infile", request.path,
            "-outfile", cert.path, "-rfc", "-ext", "SAN=" + hosts.joinToString(",") { "dns:$it" }, "-dname", "CN=${hosts.first()}")
        val ca = store(dir)
        val leaf = cert.inputStream().use { CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate }
        val keys = KeyStore.getInstance("PKCS12").apply {
            load(null)
            setKeyEntry("leaf", ca.getKey("ca", PASS.toCharArray()) as PrivateKey, PASS.toCharArray(), arrayOf(leaf, ca.getCertificate("ca")))
        }
        return SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, PASS.toCharArray()) }.keyManagers, null, null)
        }
    }

    private fun keytool(vararg args: String) {
        val cmd = listOf(File(System.getProperty("java.home"), "bin/keytool").path) + args + listOf("-storetype", "PKCS12", "-storepass", PASS) +
            (if (args[0] == "-certreq") emptyList() else listOf("-validity", "2")) +
            (if (args[0] == "-genkeypair") listOf("-keyalg", "RSA", "-keysize", "2048") else emptyList())
        check(ProcessBuilder(cmd).redirectErrorStream(true).start().let { p -> p.inputStream.readBytes(); p.waitFor() } == 0) { "keytool ${args[0]} failed" }
    }
}
