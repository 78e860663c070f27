package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import com.talvinex.hegemonlauncher.util.AppLogger
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Downloads the addon subtitle from its URL and saves it as a VTT file in the
 * cache dir, converting SRT timestamps and adding a VTT header when needed.
 * Returns true if a valid file is available.
 */
internal suspend fun downloadAndApplyAddonSubtitleBlock(
    urlToIndexMap: Map<String, Int>,
    subtitleUrl: String,
    context: Context,
): Boolean {
    // Any exception, network or file I/O alike, ends in false.
    return try {
        val subIndex = urlToIndexMap[subtitleUrl] ?: run {
            AppLogger.e("Could not find subtitle index for url: $subtitleUrl")
            return false
        }
        // The cache file is named by index, not URL, so any URL mapped to the same index reuses
        // this file.
        val addonSubFile = File(context.cacheDir, "addon_subtitle_$subIndex.vtt")

        // Check if already downloaded AND valid
        if (addonSubFile.exists()) {
            AppLogger.d("downloadAndApplyAddonSubtitle: checking cached file at ${addonSubFile.absolutePath}")
            val cached = addonSubFile.readText()
            AppLogger.d("downloadAndApplyAddonSubtitle: cached size=${addonSubFile.length()}, head=${cached.take(200)}")
            // Only content starting with WEBVTT counts as valid. Anything else is deleted and
            // downloaded again.
            if (cached.trim().startsWith("WEBVTT")) {
                return true
            } else {
                addonSubFile.delete()
            }
        }

        // This is reached with an existing file only when the delete above failed.
        if (addonSubFile.exists()) return true

        AppLogger.d("Downloading addon subtitle for player: $subtitleUrl to ${addonSubFile.absolutePath}")

        // Build download client with short timeouts so the subtitle panel
        // does not hang if the subtitle URL is slow.
        val dlClient = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
        val request = Request.Builder().url(subtitleUrl).build()
        // execute blocks the calling thread, and this function does not switch dispatcher itself.
        val response = dlClient.newCall(request).execute()

        if (response.isSuccessful) {
            AppLogger.d("downloadAndApplyAddonSubtitle: response successful, content-type=${response.header("Content-Type")}")
            val content = response.body?.string()
            // A missing or empty body returns false without writing a file.
            if (!content.isNullOrEmpty()) {
                AppLogger.d("downloadAndApplyAddonSubtitle: downloaded content length=${content.length}, head=${content.take(100)}")
                var finalContent: String = content
                // Content not starting with WEBVTT is treated as SRT. The regex needs two-digit
                // hours, so "1:02:03,456" stays unconverted.
                if (!content.trim().startsWith("WEBVTT")) {
                    // Convert SRT timestamps (00:00:16,000 -> 00:00:16.000)
                    val replaced = content.replace("(\\d{2}:\\d{2}:\\d{2}),(\\d{3})".toRegex(), "$1.$2")
                    // Prepended VTT header with a STYLE block for outlined, readable text
                    val vttHeader = "WEBVTT\n\n" +
                        "STYLE\n" +
                        "::cue {\n" +
                        "  background-color: transparent;\n" +
                        "  color: white;\n" +
                        "  text-shadow: -1px -1px 0 #000, 1px -1px 0 #000, -1px 1px 0 #000, 1px 1px 0 #000;\n" +
                        "  font-size: 1em;\n" +
                        "  line: 95%;\n" +
                        "}\n\n"
                    finalContent = vttHeader + replaced
                }

                // The file is overwritten with UTF-8 text.
                addonSubFile.writeText(finalContent)
                AppLogger.d("Subtitle saved: ${addonSubFile.absolutePath}, exists=${addonSubFile.exists()}, size=${addonSubFile.length()}")
                return true
            } else {
                return false
            }
        } else {
            response.close()
            return false
        }
    } catch (e: Exception) {
        AppLogger.e("PlayerUI", "Error downloading addon subtitle for player: ${e.message}")
        false
    }
}
