/*
 * Builds the header map for Plex requests from a fixed client identity plus an optional token, and
 * passes every identity and token value through an ASCII filter first.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

/**
 * Identifies the launcher to Plex and builds the X-Plex headers for requests.
 */
data class PlexIdentity(
    val clientId: String,
    val product: String = "Hegemon",
    private val version: String = "1.11.13",
    private val device: String = "Hegemon TV",
    val platform: String = "Android",
) {

    /**
     * The device value fills both the device and device-name headers, and the Accept header is
     * added without filtering.
     */
    fun buildHeaders(token: String?): Map<String, String> = buildMap {
        put("Accept", "application/json")
        put("X-Plex-Client-Identifier", clientId.sanitizeHeaderValue())
        put("X-Plex-Product", product.sanitizeHeaderValue())
        put("X-Plex-Version", version.sanitizeHeaderValue())
        put("X-Plex-Platform", platform.sanitizeHeaderValue())
        put("X-Plex-Device", device.sanitizeHeaderValue())
        put("X-Plex-Device-Name", device.sanitizeHeaderValue())
        // A null or empty token leaves the token header out entirely.
        if (!token.isNullOrEmpty()) put("X-Plex-Token", token.sanitizeHeaderValue())
    }

    companion object {
        private fun String.sanitizeHeaderValue(): String {
            val sb = StringBuilder()
            for (ch in this) {
                val code = ch.code
                // Keeps characters from space through tilde, so "Hegemon\tTV" loses its tab and
                // becomes "HegemonTV".
                if (code in 0x20..0x7e) sb.append(ch)
                // Drop DEL and any non-printable / non-ASCII characters; HTTP headers must be ASCII.
            }
            return sb.toString()
        }
    }
}
