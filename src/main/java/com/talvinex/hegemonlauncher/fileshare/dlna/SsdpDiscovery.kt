/*
 * Finds media servers on the local network by multicasting SSDP search requests and turning each
 * reply's location URL into a device. discover runs on the IO dispatcher and takes a Wi-Fi
 * multicast lock when one can be created. It then calls collectLocations for a three-second
 * listening window and runs describe for every URL at the same time. Send, receive and fetch
 * failures are logged and dropped, so a sweep yields fewer devices instead of failing. The lock is
 * released in finally whether or not the sweep succeeds.
 */
package com.talvinex.hegemonlauncher.fileshare.dlna

import android.content.Context
import android.net.wifi.WifiManager
import com.talvinex.hegemonlauncher.mediaserver.common.MediaServerHttp
import com.talvinex.hegemonlauncher.mediaserver.common.await
import com.talvinex.hegemonlauncher.util.AppLogger
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Finds DLNA / UPnP MediaServers on the LAN: broadcast an SSDP M-SEARCH, collect the
 * LOCATION URLs that answer, then fetch + parse each device description concurrently.
 * The caller supplies the Android Context.
 */
class SsdpDiscovery(private val context: Context) {

    companion object {
        private const val TAG = "SsdpDiscovery"
        private const val MULTICAST = "239.255.255.250"
        private const val PORT = 1900
        /**
         * Both search targets are sent, so one server may answer more than once; the location set
         * and the UDN de-duplication absorb that.
         */
        private const val ST_SERVER = "urn:schemas-upnp-org:device:MediaServer:1"
        private const val ST_ALL_DIR = "urn:schemas-upnp-org:service:ContentDirectory:1"
    }

    /** Runs one sweep and returns the MediaServers found, de-duplicated by UDN. */
    suspend fun discover(): List<DlnaDevice> = withContext(Dispatchers.IO) {
        // Hold a multicast lock while listening for replies.
        val lock = try {
            val wifi = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as? WifiManager
            wifi?.createMulticastLock("hegemon-ssdp")?.apply {
                // With reference counting off, the single release in finally drops the lock
                // however many times it was acquired.
                setReferenceCounted(false)
                acquire()
            }
        } catch (_: Exception) {
            // Without a lock, discovery still proceeds.
            null
        }
        try {
            val locations = collectLocations(timeoutMs = 3000)
            coroutineScope {
                // Each location is fetched in parallel and failed descriptions are dropped.
                // distinctBy keeps the first device per UDN in location order, and the final sort
                // is case-insensitive by name.
                locations
                    .map { loc -> async { describe(loc) } }
                    .awaitAll()
                    .filterNotNull()
                    .distinctBy { it.udn }
                    .sortedBy { it.name.lowercase() }
            }
        } finally {
            try {
                lock?.release()
            } catch (_: Throwable) { /* best-effort */ }
        }
    }

    /** Sends the M-SEARCH and gathers distinct LOCATION urls until the deadline elapses. */
    private suspend fun collectLocations(timeoutMs: Long): Set<String> {
        // Insertion order is kept and repeats collapse: one server answering all four searches
        // yields one URL.
        val out = linkedSetOf<String>()
        try {
            DatagramSocket().use { socket ->
                socket.soTimeout = 250
                val group = InetAddress.getByName(MULTICAST)
                // Two rounds of two targets send four datagrams, which gives some cover against
                // lost UDP packets.
                repeat(2) {
                    for (st in listOf(ST_SERVER, ST_ALL_DIR)) {
                        val msg = buildString {
                            append("M-SEARCH * HTTP/1.1\r\n")
                            append("HOST: $MULTICAST:$PORT\r\n")
                            append("MAN: \"ssdp:discover\"\r\n")
                            // MX 2 lets responders wait up to two seconds, which fits inside the
                            // 3000 ms listening window.
                            append("MX: 2\r\n")
                            append("ST: $st\r\n\r\n")
                        }.toByteArray()
                        try {
                            socket.send(DatagramPacket(msg, msg.size, group, PORT))
                        } catch (e: Exception) {
                            AppLogger.w(TAG, "ssdp send failed", e)
                        }
                    }
                }
                // The buffer is reused for every packet; a reply longer than 2048 bytes is
                // truncated.
                val buf = ByteArray(2048)
                val deadline = System.currentTimeMillis() + timeoutMs
                while (coroutineContext.isActive &&
                    System.currentTimeMillis() < deadline
                ) {
                    val packet = DatagramPacket(buf, buf.size)
                    try {
                        socket.receive(packet)
                    } catch (_: SocketTimeoutException) {
                        continue
                    }
                    val text = String(packet.data, packet.offset, packet.length)
                    // Header names are lower-cased so the lookup below is case-insensitive.
                    val headers = text.lineSequence()
                        .mapNotNull { it.split(":", limit = 2).takeIf { p -> p.size == 2 }?.let { p -> p[0].trim().lowercase() to p[1].trim() } }
                        .toMap()
                    val loc = headers["location"]
                    // Only http or https locations are kept, since describe fetches them over
                    // HTTP.
                    if (loc != null && loc.startsWith("http", ignoreCase = true)) out.add(loc)
                }
            }
        } catch (e: Exception) {
            // A socket failure ends collection early but still returns the URLs gathered so far.
            AppLogger.w(TAG, "ssdp discovery failed", e)
        }
        return out
    }

    /** Fetches a device description and parses it into a [DlnaDevice]. */
    private suspend fun describe(locationUrl: String): DlnaDevice? = try {
        val req = Request.Builder().url(locationUrl).build()
        // use closes the response. A non-2xx status gives null, and a missing body is parsed as an
        // empty string.
        MediaServerHttp.client.newCall(req).await().use { resp ->
            if (!resp.isSuccessful) null
            else DlnaXml.parseDevice(resp.body?.string().orEmpty(), locationUrl)
        }
    } catch (e: Exception) {
        AppLogger.w(TAG, "describe failed", e)
        null
    }
}
