package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.data.addon.Subtitle
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/** Sends a HEAD request to the subtitle URL and returns the filename from its Content-Disposition header, if any. */
internal fun parseSubtitleReleaseInfoFilename(subtitle: Subtitle): String? {
    // Runs a blocking call with a new client each time. Network errors are not caught here and
    // reach the caller.
    val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build()
    val request = Request.Builder()
        .url(subtitle.url)
        .head() // only the headers are needed
        .build()

    val response = client.newCall(request).execute()
    return response.header("Content-Disposition")?.let(::contentDispositionFilename)
}

/** The filename of a Content-Disposition header: a quoted name whole, an unquoted one up to ';' or a space. */
internal fun contentDispositionFilename(disposition: String): String? {
    val matcher = Pattern.compile("filename=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(disposition)
    return if (matcher.find()) matcher.group(1) ?: matcher.group(2) else null
}
