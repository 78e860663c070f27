/*
 * Finds Jellyfin, Emby and Plex servers on the local network over UDP. discover runs on the IO
 * dispatcher inside the withMulticastLock wrapper and starts three concurrent collectReplies
 * calls, one per query. Each call opens its own socket, sends its query to every target and reads
 * replies until the deadline. Each reply goes through parseServer, or through GdmParser for Plex.
 * The results are merged, deduplicated by type and uid, and sorted by name. The companion builds
 * the target lists, formats hosts for URLs and, through create, wraps discovery in a WiFi
 * multicast lock.
 */
package com.talvinex.hegemonlauncher.mediaserver.discovery

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.util.AppLogger
import android.content.Context
import android.net.wifi.WifiManager
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

/**
 * Discovers media servers on the LAN.
 *
 * Jellyfin/Emby answer a UDP broadcast query with a small JSON reply;
 * Plex answers a GDM query sent to `239.0.0.250` and to broadcast addresses.
 *
 * @param familyTargets Jellyfin/Emby UDP broadcast targets.
 * @param plexTargets Plex GDM multicast+broadcast targets.
 * @param familyPort Jellyfin/Emby discovery port.
 * @param plexPort Plex GDM port.
 * @param withMulticastLock Wrapper around the discovery work, e.g. for holding a WiFi multicast lock.
 */
class LanDiscovery(
    private val familyTargets: () -> List<InetAddress> = { getBroadcastAddresses() },
    private val plexTargets: () -> List<InetAddress> = { plexTargetAddresses() },
    private val familyPort: Int = FAMILY_PORT,
    private val plexPort: Int = GDM_PORT,
    private val withMulticastLock: suspend (suspend () -> List<DiscoveredServer>) -> List<DiscoveredServer> =
        { block -> block() },
) {

    // One Gson instance serves every parse; Gson is thread-safe, so the concurrent collectors in
    // discover can share it.
    private val gson = Gson()

    // One received datagram; the component functions let parseServer and discover's Plex lambda
    // destructure it as (sender, text).
    class Reply(val sender: InetAddress, val text: String) {
        operator fun component1(): InetAddress = sender
        operator fun component2(): String = text
    }

    /** Parses a Jellyfin/Emby JSON reply; drops unparseable and blank-id replies. */
    internal fun parseServer(reply: Reply, type: ServerType): DiscoveredServer? {
        val (sender, text) = reply
        // A syntax error and a null result from fromJson, such as for empty text, both return
        // null.
        val dto = try {
            gson.fromJson(text.trim(), FamilyReplyDto::class.java)
        } catch (e: JsonSyntaxException) {
            null
        } ?: return null
        // A reply without a non-blank Id is dropped.
        val id = dto.Id?.takeIf { it.isNotBlank() } ?: return null
        val advertised = dto.Address?.trim().orEmpty()
        val scheme = if (advertised.startsWith("https://", ignoreCase = true)) "https" else "http"
        val defaultPort = if (scheme == "https") 443 else 80
        val authority = advertised.substringAfter("://").substringBefore('/')
        val port = authority.substringAfter(':', "").toIntOrNull()?.takeIf { it in 1..65535 } ?: defaultPort
        // The host comes from the packet's sender; the advertised address supplies only the scheme
        // and port.
        val host = formatHostAddress(sender)
        val url = if (port == defaultPort) "$scheme://$host" else "$scheme://$host:$port"
        // Without a usable Name, the first eight characters of the id serve as the name.
        return DiscoveredServer(type, id, dto.Name?.takeIf { it.isNotBlank() } ?: id.take(8), url)
    }

    private suspend fun collectReplies(
        query: ByteArray,
        targets: List<InetAddress>,
        port: Int,
        timeoutMs: Long,
        parse: (Reply) -> DiscoveredServer?,
    ): List<DiscoveredServer> {
        val found = mutableListOf<DiscoveredServer>()
        // If the socket cannot be opened, the failure is logged and an empty list is returned.
        val socket = try {
            DatagramSocket()
        } catch (e: Exception) {
            AppLogger.w(TAG, "failed to open UDP socket for discovery: ${e.message}")
            return found
        }
        try {
            socket.use { sock ->
                sock.broadcast = true
                // The short receive timeout makes the loop wake every 250 ms to recheck the
                // deadline and cancellation, so the loop can run up to about 250 ms past
                // timeoutMs.
                sock.soTimeout = 250
                for (addr in targets) {
                    try {
                        sock.send(DatagramPacket(query, query.size, addr, port))
                    } catch (e: Exception) {
                        // A failed send to one target is logged and skipped, so the remaining
                        // targets still get the query.
                        AppLogger.d(TAG, "discovery send to $addr failed: ${e.message}")
                    }
                }
                // One buffer is reused for every receive; each reply's text is decoded from it
                // before the next receive. A datagram longer than 2048 bytes is truncated.
                val buf = ByteArray(2048)
                val deadline = System.currentTimeMillis() + timeoutMs
                // A blocking receive does not suspend, so the isActive check is what lets
                // cancellation end the loop.
                while (coroutineContext.isActive && System.currentTimeMillis() < deadline) {
                    val packet = DatagramPacket(buf, buf.size)
                    try {
                        sock.receive(packet)
                    } catch (e: SocketTimeoutException) {
                        continue
                    }
                    val reply = Reply(packet.address, String(packet.data, packet.offset, packet.length, Charsets.UTF_8))
                    // Replies that parse to null are dropped; duplicates are kept here and removed
                    // in discover.
                    parse(reply)?.let(found::add)
                }
            }
        } catch (e: Exception) {
            // Any other failure ends collection, but the servers already found are still returned.
            AppLogger.w(TAG, "discovery failed: ${e.message}")
        }
        return found
    }

    /** Runs discovery and returns unique servers found on the network, sorted by name. */
    suspend fun discover(timeoutMs: Long = 2500L): List<DiscoveredServer> = withContext(Dispatchers.IO) {
        withMulticastLock {
            // coroutineScope returns only after all three collectors finish, so discover takes at
            // least about timeoutMs.
            val results = coroutineScope {
                listOf(
                    async { collectReplies(JELLYFIN_QUERY, familyTargets(), familyPort, timeoutMs) { parseServer(it, ServerType.JELLYFIN) } },
                    async { collectReplies(EMBY_QUERY, familyTargets(), familyPort, timeoutMs) { parseServer(it, ServerType.EMBY) } },
                    async {
                        collectReplies(GDM_QUERY, plexTargets(), plexPort, timeoutMs) { (sender, text) ->
                            GdmParser.parse(text, formatHostAddress(sender))?.let { (id, name, url) ->
                                DiscoveredServer(ServerType.PLEX, id, name, url)
                            }
                        }
                    },
                ).awaitAll().flatten()
            }
            // distinctBy keeps the first occurrence in Jellyfin, Emby, Plex order, so a server
            // that answers through several broadcast addresses appears once. Names are sorted by
            // their lowercase form, and null names sort as empty.
            results
                .distinctBy { it.type to it.uid }
                .sortedBy { it.name.orEmpty().lowercase() }
        }
    }

    companion object {
        private const val TAG = "LanDiscovery"
        const val FAMILY_PORT = 7359
        const val GDM_PORT = 32414
        const val GDM_MULTICAST = "239.0.0.250"

        private val JELLYFIN_QUERY = "who is JellyfinServer?".toByteArray(Charsets.UTF_8)
        private val EMBY_QUERY = "who is EmbyServer?".toByteArray(Charsets.UTF_8)
        private val GDM_QUERY = "M-SEARCH * HTTP/1.1\r\n\r\n".toByteArray(Charsets.UTF_8)

        @Keep
        @Suppress("PropertyName")
        internal data class FamilyReplyDto(
            val Address: String? = null,
            val Id: String? = null,
            val Name: String? = null,
        )

        /** Broadcast addresses of every up, non-loopback interface, plus the global broadcast address. */
        fun getBroadcastAddresses(): List<InetAddress> {
            // A set drops a broadcast address shared by several interfaces.
            val addrs = mutableSetOf<InetAddress>()
            try {
                NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                    .filter { it.isUp && !it.isLoopback }
                    .forEach { iface ->
                        iface.interfaceAddresses.forEach { ia -> ia.broadcast?.let(addrs::add) }
                    }
            } catch (e: Exception) {
                AppLogger.w(TAG, "failed to enumerate network interfaces: ${e.message}")
            }
            // The global broadcast address is added even when interface enumeration fails.
            runCatching { addrs.add(InetAddress.getByName("255.255.255.255")) }
            return addrs.toList()
        }

        fun create(context: Context): LanDiscovery {
            // A missing WifiManager, or a failure to create or acquire the lock, leaves lock null,
            // and the block still runs without it.
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            return LanDiscovery(
                withMulticastLock = { block ->
                    val lock = wifi?.runCatching {
                        createMulticastLock("hegemon-lan-discovery")?.apply {
                            // Because the lock is not reference-counted, the single release in
                            // finally frees it even if the block throws.
                            setReferenceCounted(false)
                            acquire()
                        }
                    }?.getOrNull()
                    try {
                        block()
                    } finally {
                        lock?.runCatching { release() }
                    }
                },
            )
        }

        /** GDM multicast group plus broadcast addresses. */
        private fun plexTargetAddresses(): List<InetAddress> = buildList {
            // The multicast group is listed before the broadcast addresses; distinctBy compares
            // their address strings.
            runCatching { add(InetAddress.getByName(GDM_MULTICAST)) }
            addAll(getBroadcastAddresses())
        }.distinctBy { it.hostAddress }

        /** URL host part: zone-less IPv4, or bracketed zone-less IPv6. */
        internal fun formatHostAddress(address: InetAddress): String {
            val a = address.hostAddress.orEmpty().substringBefore('%')
            return if (address is Inet4Address) a else "[$a]"
        }
    }
}
