/*
 * Fetches one page of Pixabay videos for a category and turns the hits into DaLive clips. videos
 * builds the query and uses a disk copy under a day old, or else fetches a fresh body and saves
 * it. parseClip then filters each hit by its quality flag, tags, duration, and playable height and
 * size. Cache files are keyed by the URL without the API key.
 */
package com.talvinex.hegemonlauncher.wallpaper.pixabay

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talvinex.hegemonlauncher.wallpaper.LiveVideoLimits
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * Client for the Pixabay public video API. Queries are anchored on
 * `category` rather than a search term, and the results are filtered in
 * code against [BLOCKED_TAGS] and the duration, height and size limits.
 */
class PixabayApi(
    private val client: OkHttpClient,
    private val cacheDir: File
) {
    /**
     * Sent explicitly on every request to pixabay.com, in the
     * `AppName/Version (url)` format. See [httpGet].
     */
    private val userAgent = "HegemonLauncher/1.11.13 (https://launcher.example)"

    /**
     * The file name is the SHA-1 hex of the URL, which is 40 characters, plus .json.
     */
    private fun cacheFile(url: String): File {
        val hash = MessageDigest.getInstance("SHA-1").digest(url.toByteArray())
            .joinToString("") { "%02x".format(it) }
        return File(cacheDir, "$hash.json")
    }

    /**
     * Non-2xx responses give null, and use closes the response either way; network errors reach
     * fetch as IOException.
     */
    private fun httpGet(url: String): String? {
        val request = Request.Builder()
            .url(url)
            .addHeader("User-Agent", userAgent)
            .build()
        return client.newCall(request).execute().use { response ->
            if (response.isSuccessful) response.body?.string() else null
        }
    }

    /**
     * Only IOException becomes null; other exceptions still reach the caller of videos.
     */
    private suspend fun fetch(url: String): String? = try {
        withContext(Dispatchers.IO) { httpGet(url) }
    } catch (e: IOException) {
        null
    }

    /**
     * Write failures are ignored, so the next call simply refetches.
     */
    private fun saveCache(url: String, json: String) {
        try {
            cacheDir.mkdirs()
            cacheFile(url).writeText(json)
        } catch (e: IOException) { }
    }

    /**
     * Queries one page of Pixabay's video search. Returns `null` when the
     * request fails or the response can't be parsed.
     *
     * @param category One of Pixabay's fixed category enum (e.g.
     *   `"backgrounds"`, `"nature"`).
     */
    suspend fun videos(
        category: String,
        page: Int,
        minHeight: Int,
        perPage: Int
    ): PixabayPage? {
        // Width follows 16:9 with integer division: 1080 gives 1920, and 1440 gives 2560.
        val url = PIXABAY_VIDEO_URL.toHttpUrl().newBuilder()
            .addQueryParameter("category", category)
            .addQueryParameter("order", "popular")
            .addQueryParameter("safesearch", "true")
            .addQueryParameter("min_width", (minHeight * 16 / 9).toString())
            .addQueryParameter("min_height", minHeight.toString())
            .addQueryParameter("page", page.toString())
            .addQueryParameter("per_page", perPage.toString())
            .build()
        val cacheKey = url.toString()

        // A file is fresh only if it was modified less than CACHE_MS ago; stale files fall through
        // to a fetch that overwrites them, and a read error counts as a miss.
        val cached = try {
            cacheFile(cacheKey).takeIf {
                it.isFile && System.currentTimeMillis() - it.lastModified() < CACHE_MS
            }?.readText()
        } catch (e: IOException) {
            null
        }

        // A fetched body is saved under the keyless cacheKey; a failed fetch returns null.
        val rawJson = cached ?: fetch(url.newBuilder().addQueryParameter("key", key).build().toString())
            ?.also { saveCache(cacheKey, it) } ?: return null

        val root = runCatching { JsonParser.parseString(rawJson).asJsonObject }.getOrNull() ?: return null
        val hits = root.getAsJsonArray("hits") ?: return null
        val totalHits = root.get("totalHits")?.asInt ?: 0

        val clips = hits.mapNotNull { (it as? JsonObject)?.let { parseClip(it, minHeight) } }
        // Page 2 at 50 per page with 120 hits gives 100 < 120, so true; page 3 gives 150, so
        // false. A missing totalHits makes it false.
        return PixabayPage(clips = clips, hasMore = page * perPage < totalHits)
    }

    private fun parseClip(hit: JsonObject, minHeight: Int): DaLive? {
        val id = hit.get("id")?.asLong?.toString() ?: return null
        // Only a primitive true rejects; takeIf keeps a JSON null from throwing in asBoolean.
        if (hit.get("isLowQuality")?.takeIf { it.isJsonPrimitive }?.asBoolean == true) return null

        val tags = (hit.get("tags")?.asString ?: "")
            .split(',').map { it.trim().lowercase() }.filter { it.isNotEmpty() }
        // Tags match only as whole tags after trim and lowercase, so "businesswoman" passes while
        // " Woman" is blocked.
        if (tags.any { it in BLOCKED_TAGS }) return null

        val duration = hit.get("duration")?.asInt ?: 0
        // A missing duration counts as 0 and fails; the range is inclusive.
        if (duration !in MIN_SECONDS..120) return null

        val author = hit.get("user")?.asString?.takeIf { it.isNotBlank() } ?: return null
        val pageUrl = hit.get("pageURL")?.asString?.takeIf { it.startsWith("https://") } ?: return null
        val videos = hit.getAsJsonObject("videos") ?: return null

        // Keeps https variants within the LiveVideoLimits height and size caps and picks the
        // tallest; ties keep the earlier entry, so large beats medium. A missing height or size
        // counts as 0.
        val variant = listOf("large", "medium", "small").mapNotNull { size ->
            val v = videos.getAsJsonObject(size) ?: return@mapNotNull null
            val url = v.get("url")?.asString?.takeIf { it.startsWith("https://") }
                ?: return@mapNotNull null
            val height = v.get("height")?.asInt ?: 0
            val bytes = v.get("size")?.asLong ?: 0L
            if (height <= LiveVideoLimits.maxHeight() && bytes <= LiveVideoLimits.maxSizeFor(height)) {
                // Guard against a partially-populated variant record: a missing
                // or empty `thumbnail` must not discard an otherwise valid clip.
                Triple(url, height, bytes) to (v.get("thumbnail")?.asString ?: "")
            } else null
        }.maxByOrNull { it.first.second } ?: return null

        val height = variant.first.second
        // The floor is the lower of the request and the screen cap, so minHeight 2160 with a 1440
        // cap accepts 1440.
        if (height < minOf(minHeight, LiveVideoLimits.maxHeight())) return null

        // thumbnailUrl may be empty; the title joins up to three tags.
        return DaLive(
            id = "pb_$id",
            title = tags.take(3).joinToString(", "),
            author = author,
            pageUrl = pageUrl,
            thumbnailUrl = variant.second,
            videoUrl = variant.first.first,
            height = height,
            fileSize = variant.first.third,
            durationSeconds = duration,
            source = SOURCE
        )
    }

    companion object {
        private const val TAG = "PixabayApi"
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
         */
        private const val CACHE_MS = 24 * 60 * 60 * 1000L
        const val MIN_HEIGHT = 1080
        const val MIN_SECONDS = 8
        const val PER_PAGE = 50

        // Topics that are disproportionately likely to come back showing a person's
        // likeness, an ad/promotional layout, or a greenscreen/overlay composite.
        // Checked against each hit's `tags` field.
        private val BLOCKED_TAGS = setOf(
            "people", "person", "man", "woman", "men", "women", "girl", "boy",
            "child", "children", "kid", "baby", "family", "couple", "face", "portrait",
            "model", "business", "businessman", "office", "meeting", "team", "worker",
            "doctor", "hospital", "medical", "covid", "coronavirus", "virus", "mask",
            "wedding", "bikini", "sexy", "fashion", "fitness", "yoga", "dance",
            "dancer", "hands", "hand", "fingers",
            "intro", "template", "title", "text", "logo", "countdown", "news",
            "breaking news", "green screen", "greenscreen", "chroma", "overlay",
            "transition", "frame",
            "game", "gaming", "gameplay", "demo", "tutorial", "screen recording",
            "interface", "hud",
            "anthropomorphic", "cartoon", "steampunk"
        )

        const val SOURCE = "Pixabay"
        private const val PIXABAY_VIDEO_URL = "https://pixabay.com/api/videos/"
        /**
         * Added only to network URLs; PixabayGraph treats a value starting with YOUR_ as no key.
         */
        internal val key = "YOUR_PIXABAY_API_KEY"
    }
}
