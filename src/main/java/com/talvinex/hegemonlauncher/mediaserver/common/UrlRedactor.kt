package com.talvinex.hegemonlauncher.mediaserver.common

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.util.Locale

/**
 * Redact auth tokens/apiKeys from a URL so diagnostics/error text never leaks credentials.
 * Secret-bearing params: apiKey/api_key/ApiKey/X-Emby-Token/
 * X-Plex-Token/token/AccessToken.
 */
internal object UrlRedactor {

    private val SECRET_PARAMS = setOf(
        "api_key", "apikey", "x-plex-token", "x-emby-token", "token", "accesstoken",
    )

    private val QUERY_PARAM = Regex("([?&])([^=&#]+)=([^&#]*)")

    fun redactQuery(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        return QUERY_PARAM.replace(text) { m -> redactMatch(m) }
    }

    internal fun redactMatch(m: MatchResult): String {
        val name = m.groupValues[2].lowercase(Locale.ROOT)
        return if (name in SECRET_PARAMS) {
            "${m.groupValues[1]}${m.groupValues[2]}=***"
        } else {
            m.value
        }
    }

    /** Strips secret params (any case) from a parseable URL; returns null for a null/blank/unparseable input. */
    fun stripAuthParams(url: String?): String? {
        if (url.isNullOrBlank()) return null
        val parsed = (try {
            url.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        }) ?: return null
        val builder = parsed.newBuilder()
        for (name in parsed.queryParameterNames) {
            if (name.lowercase(Locale.ROOT) in SECRET_PARAMS) builder.removeAllQueryParameters(name)
        }
        return builder.build().toString()
    }
}
