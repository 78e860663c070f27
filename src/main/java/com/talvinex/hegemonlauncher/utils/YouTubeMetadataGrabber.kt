/*
 * Fetches metadata for one YouTube video by POSTing a JSON client context and video id to the
 * InnerTube player endpoint, then maps the reply into VideoMetadata. The network call is blocking
 * and runs on the IO dispatcher; an unsuccessful status, an empty body or a missing videoDetails
 * object gives null. The remaining functions are pure helpers that find a video id in a URI and
 * turn dates and counts into short display text.
 */
package com.talvinex.hegemonlauncher.utils

import android.content.Context
import android.net.Uri
import android.text.format.DateUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Video metadata from the public YouTube InnerTube player endpoint. */
object YouTubeMetadataGrabber {

    data class VideoMetadata(
        val title: String?,
        val description: String?,
        val thumbnailUrl: String?,
        val thumbnailHighUrl: String?,
        val thumbnailMediumUrl: String?,
        val channelName: String?,
        val channelThumbnailUrl: String?,
        val viewCount: Long?,
        val durationMs: Long?,
        val publishDate: String?,
        val channelSubscriberCount: Long?,
        val isLive: Boolean,
    )

    private const val PLAYER_URL = "https://www.youtube.com/youtubei/v1/player"
    private val client by lazy {
        OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
    }
    /**
     * An id is exactly 11 characters from letters, digits, underscore and hyphen.
     */
    private val ID = Regex("^[A-Za-z0-9_-]{11}$")

    /** Video id from a watch / youtu.be / shorts / embed / intent URI, or null. */
    fun extractVideoId(uri: String): String? {
        Regex("(?:v=|youtu\\.be/|/shorts/|/embed/|/watch/|video_id=)([A-Za-z0-9_-]{11})").find(uri)?.let { return it.groupValues[1] }
        // Fallback when no marker appears: the last path segment, accepted only if it is a bare
        // 11-character id. A parse failure gives null.
        return runCatching { Uri.parse(uri).lastPathSegment }.getOrNull()?.takeIf { ID.matches(it) }
    }

    /**
     * Network and JSON errors are not caught here and reach the caller.
     */
    suspend fun fetchMetadata(videoId: String): VideoMetadata? = withContext(Dispatchers.IO) {
        val body = JsonObject().apply {
            add("context", JsonObject().apply {
                add("client", JsonObject().apply {
                    addProperty("clientName", "WEB")
                    addProperty("clientVersion", "2.20240101.00.00")
                    addProperty("hl", Locale.getDefault().language)
                })
            })
            addProperty("videoId", videoId)
        }.toString()
        val request = Request.Builder().url(PLAYER_URL)
            .post(body.toRequestBody("application/json".toMediaType())).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return@withContext null
            // The body is read once inside use(), which closes the response even on the early
            // returns.
            val root = JsonParser.parseString(response.body?.string() ?: return@withContext null).asJsonObject
            val details = root.getAsJsonObject("videoDetails") ?: return@withContext null
            val micro = root.getAsJsonObject("microformat")?.getAsJsonObject("playerMicroformatRenderer")
            val thumbs = details.getAsJsonObject("thumbnail")?.getAsJsonArray("thumbnails")
                ?.map { it.asJsonObject.get("url")?.asString }?.filterNotNull().orEmpty()
            fun str(o: JsonObject?, k: String) = o?.get(k)?.takeIf { !it.isJsonNull }?.asString
            // thumbnailUrl is the last listed thumbnail, while the high and medium URLs are built
            // from the id alone. durationMs turns seconds to milliseconds, e.g. "212" gives
            // 212000, and 0 gives null. publishDate falls back to uploadDate, and an absent isLive
            // counts as false.
            VideoMetadata(
                title = str(details, "title"),
                description = str(details, "shortDescription"),
                thumbnailUrl = thumbs.lastOrNull(),
                thumbnailHighUrl = "https://i.ytimg.com/vi/$videoId/hqdefault.jpg",
                thumbnailMediumUrl = "https://i.ytimg.com/vi/$videoId/mqdefault.jpg",
                channelName = str(details, "author"),
                channelThumbnailUrl = null,
                viewCount = str(details, "viewCount")?.toLongOrNull(),
                durationMs = str(details, "lengthSeconds")?.toLongOrNull()?.times(1000)?.takeIf { it > 0 },
                publishDate = str(micro, "publishDate") ?: str(micro, "uploadDate"),
                channelSubscriberCount = null,
                isLive = details.get("isLive")?.asBoolean ?: false,
            )
        }
    }

    /** "3 days ago" style text for an ISO date (yyyy-MM-dd, optionally with a time). */
    fun formatRelativeTime(context: Context, publishDate: String): String {
        // Only the first ten characters are parsed, so a time part is ignored. An unparseable date
        // is returned unchanged.
        val time = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(publishDate.take(10))?.time }.getOrNull()
            ?: return publishDate
        // Day resolution means the result is counted in whole days, never hours or minutes.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString()
    }

    /** 1234 -> "1.2K", 5600000 -> "5.6M". */
    fun formatCompactCount(count: Long): String = when {
        // Thresholds are checked from largest down. The later replace strips ".0" anywhere, e.g.
        // 1000 gives "1.0K" then "1K", and 1234 gives "1.2K". Negative counts fall through to the
        // plain number.
        count >= 1_000_000_000L -> String.format(Locale.US, "%.1fB", count / 1_000_000_000.0)
        count >= 1_000_000L -> String.format(Locale.US, "%.1fM", count / 1_000_000.0)
        count >= 1_000L -> String.format(Locale.US, "%.1fK", count / 1_000.0)
        else -> count.toString()
    }.replace(".0", "")

    fun formatViewCount(count: Long): String = "${formatCompactCount(count)} views"
}
