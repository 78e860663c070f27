/*
 * Downloads a URL into a destination file on the IO dispatcher and sorts the outcome into a
 * DownloadResult. A 404 or 410, an unaccepted content type, or a body larger than maxBytes gives
 * Permanent. Any other failed response, a missing body, or an IOException gives Temporary. A
 * success gives Ok with the number of bytes written.
 */
package com.talvinex.hegemonlauncher.screensaver.job

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Real downloader over the app's OkHttp client. */
class OkHttpImageDownloader(private val client: OkHttpClient) : ImageDownloader {
    /**
     * This User-Agent header is sent on every request.
     */
    private val userAgent =
        "HegemonLauncher/1.11.13 (https://play.google.com/store/apps/details?id=com.example.app)"

    override suspend fun download(url: String, dest: File, maxBytes: Long): DownloadResult =
        withContext(Dispatchers.IO) {
            try {
                client.newCall(Request.Builder().url(url).header("User-Agent", userAgent).build())
                    .execute()
                    .use { r ->
                val body = r.body
                when {
                    // Gone and not-found are checked before the general success test, so they
                    // count as permanent rather than retryable.
                    r.code == 404 || r.code == 410 -> DownloadResult.Permanent
                    !r.isSuccessful || body == null -> DownloadResult.Temporary
                    // Accept jpeg always; png only if the URL path also ends in .png.
                    body.contentType()?.toString().orEmpty().let { ct ->
                        val pngOk = url.substringBefore('?').endsWith(".png", true) &&
                            ct.startsWith("image/png")
                        // For example, image/png from ".../a.png?s=1" is accepted, while the same
                        // type from ".../a.jpg" falls through to Permanent.
                        ct.startsWith("image/jpeg") || pngOk
                    } -> {
                        // contentLength is -1 when the header is absent, so an unknown length
                        // passes this check and only the loop below limits it.
                        if (body.contentLength() > maxBytes) DownloadResult.Permanent else {
                            var total = 0L
                            var overflow = false
                            dest.outputStream().use { out ->
                                val buf = ByteArray(32 * 1024)
                                body.source().inputStream().use { input ->
                                    while (true) {
                                        val n = input.read(buf)
                                        if (n < 0) break
                                        // The count is added before writing, so the chunk that
                                        // crosses maxBytes is never written. With maxBytes 100 and
                                        // chunks of 80 and 40, the second chunk brings the total
                                        // to 120 and sets overflow.
                                        total += n
                                        // Content-Length may be missing, so enforce the cap
                                        // on the stream itself.
                                        if (total > maxBytes) { overflow = true; break }
                                        out.write(buf, 0, n)
                                    }
                                }
                            }
                            // Ok carries the number of bytes actually written, not the declared
                            // length.
                            if (overflow) DownloadResult.Permanent else DownloadResult.Ok(total)
                        }
                    }
                    else -> DownloadResult.Permanent
                }
            }
            } catch (_: IOException) { DownloadResult.Temporary }
        }
}
