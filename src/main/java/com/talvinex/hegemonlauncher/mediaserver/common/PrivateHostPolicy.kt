package com.talvinex.hegemonlauncher.mediaserver.common

import java.net.Inet6Address
import java.net.InetAddress
import java.util.Locale

/**
 * Private-host policy: a LAN media server over http is normal and must NOT be
 * blocked. True for loopback, link-local,
 * private ranges, IPv6 ULA/link-local, `.local`, and dotless LAN names.
 * A non-local host (real domain) would default to https (handled by callers).
 */
internal object PrivateHostPolicy {

    @JvmStatic
    fun isPrivateHost(host: String): Boolean {
        val h = host.trim().trimEnd('.').removePrefix("[").removeSuffix("]").lowercase(Locale.ROOT)
        if (h.isEmpty()) return false
        if (h == "localhost" || h.endsWith(".local") || h.endsWith(".localhost")
            || h.endsWith("") || h.endsWith(".home.arpa")
        ) return true

        val parts = h.split(*charArrayOf())
        // Four numeric parts of at most 255 each, else null
        val octets: IntArray? = run parse@{
            if (parts.size != 4) return@parse null
            val out = IntArray(4)
            for (i in 0..3) {
                val p = parts[i]
                if (p.isEmpty() || p.length > 3 || !p.all { it in '0'..'9' }) return@parse null
                val v = p.toInt()
                if (v > 255) return@parse null
                out[i] = v
            }
            out
        }
        if (octets != null) {
            val (a, b) = octets[0] to octets[1]
            return a == 127 || a == 10 || (a == 172 && b in 16..31) ||
                (a == 192 && b == 168) || (a == 169 && b == 254) || (a == 100 && b in 64..127)
        }

        if (':' in h) {
            val addr = try {
                // IPv6 literal chars only; value-validation is left to InetAddress
                if (!h.all { it in '0'..'9' || it in 'a'..'f' || it == ':' || it == '.' }) return false
                InetAddress.getByName(h)
            } catch (e: Exception) {
                return false
            }
            return if (addr is Inet6Address) {
                val bytes = addr.address
                val ula = (bytes[0].toInt() and 0xFE) == 0xFC
                addr.isLoopbackAddress || addr.isLinkLocalAddress || ula
            } else false
        }

        // dotless name (LAN hostname): treat as private
        return '.' !in h
    }
}
