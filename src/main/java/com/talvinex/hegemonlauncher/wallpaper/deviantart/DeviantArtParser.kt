/*
 * Turns a DeviantArt JSON response into one page of static wallpapers and live-video candidates.
 * parsePage parses the text and keeps each `results` element that is an object. It runs every such
 * object through both toWallpaper and toLive, so deviations with a non-empty videos array are left
 * out of the static list and only feed the live list. Both paths require a nonblank deviationid,
 * pass isDownloadable, and need an author username and an https page URL. Video variants get a
 * height from qualityHeight and are checked against LiveVideoLimits, and thumbnails come from
 * pickThumbnailUrl.
 */
package com.talvinex.hegemonlauncher.wallpaper.deviantart

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import com.talvinex.hegemonlauncher.screensaver.source.asObject
import com.talvinex.hegemonlauncher.screensaver.source.getArray
import com.talvinex.hegemonlauncher.screensaver.source.getBoolean
import com.talvinex.hegemonlauncher.screensaver.source.getDouble
import com.talvinex.hegemonlauncher.screensaver.source.getObject
import com.talvinex.hegemonlauncher.screensaver.source.getString
import com.talvinex.hegemonlauncher.wallpaper.LiveVideoLimits

/** Разбор ответа DeviantArt (`results`) в статические и live обои. */
object DeviantArtParser {
    /** Минимальная ширина источника. */
    const val MIN_WIDTH = 1600

    /** Минимальное соотношение ширины к высоте. */
    const val MIN_RATIO = 1.4

    /** Live wallpaper DeviantArt: длительность видео от 3 до 120 секунд. */
    const val MIN_VIDEO_SECONDS = 3
    /**
     * toVideo checks duration against an inclusive range after truncating it to Int, so 3 and 120
     * both pass, and 120.9 seconds becomes 120 and passes.
     */
    const val MAX_VIDEO_SECONDS = 120

    /** Максимальный размер файла статических обоев. */
    const val MAX_FILE_BYTES = 15L * 1024 * 1024

    /** Доступна ли deviation для скачивания: не mature/deleted/blocked и без премиум-доступа. */
    private fun JsonObject.isDownloadable(): Boolean {
        // Only an explicit true passes here, so a missing is_downloadable flag rejects the
        // deviation.
        if (getBoolean("is_downloadable") != true) return false
        // For these flags the opposite holds: a missing flag counts as allowed.
        if (getBoolean("is_mature") == true || getBoolean("is_deleted") == true ||
            getBoolean("is_blocked") == true
        ) return false
        // Премиум-контент отвергается.
        if (getObject("premium_folder_data") != null) return false
        // A missing tier_access gives null, which matches neither locked value, so the deviation
        // stays allowed.
        val tier = getString("tier_access")
        return tier != "locked" && tier != "locked-subscribed"
    }

    /** JSON-объект из строки; null — не JSON-объект. */
    private fun parseJson(json: String): JsonObject? =
        runCatching { Json.parseToJsonElement(json).jsonObject }.getOrNull()

    /** Разобрать одну страницу; null — JSON кривой или без `results`. */
    fun parsePage(json: String): DaPage? {
        val root = parseJson(json) ?: return null
        // Without a results array the whole page is null rather than an empty page, so callers can
        // tell a broken response from an empty one.
        val results = root.getArray("results") ?: return null
        val items = results.mapNotNull { it.asObject() }
        // hasMore defaults to false when absent, while nextOffset stays null when absent and a
        // fractional offset is truncated by toInt.
        return DaPage(
            items = items.mapNotNull { it.toWallpaper() },
            hasMore = root.getBoolean("has_more") ?: false,
            nextOffset = root.getDouble("next_offset")?.toInt(),
            live = items.mapNotNull { it.toLive() },
        )
    }

    /** Статические обои из deviation; deviation с видео отвергаются. */
    private fun JsonObject.toWallpaper(): DaWallpaper? {
        val id = getString("deviationid")?.takeIf { it.isNotBlank() } ?: return null
        if (!isDownloadable()) return null
        val videosSize = getArray("videos")?.size ?: 0
        if (videosSize > 0) return null
        val content = getObject("content") ?: return null
        val width = content.getDouble("width")?.toInt() ?: return null
        val height = content.getDouble("height")?.toInt() ?: return null
        // A height of zero or less is rejected here, before the ratio division on the next line.
        if (width < MIN_WIDTH || height <= 0) return null
        // For example, 1920x1080 gives a ratio of about 1.78 and passes, while 1600x1200 gives
        // 1.33 and is rejected.
        if (width.toDouble() / height < MIN_RATIO) return null
        // A missing size counts as 0, so it never exceeds the limit.
        val fileSize = getDouble("download_filesize")?.toLong() ?: 0L
        if (fileSize > MAX_FILE_BYTES) return null
        val author = getObject("author")?.getString("username")
            ?.takeIf { it.isNotBlank() } ?: return null
        val pageUrl = getString("url")?.takeIf { it.startsWith("https://") } ?: return null
        val mp4Url = content.getString("src")?.takeIf { it.startsWith("https://") } ?: return null
        // A missing or non-https thumbnail becomes an empty string instead of rejecting the
        // wallpaper.
        val thumbnail = pickThumbnailUrl() ?: ""
        val title = getString("title").orEmpty()
        return DaWallpaper(
            id = id, title = title, author = author, pageUrl = pageUrl,
            width = width, height = height, fileSize = fileSize,
            thumbnailUrl = thumbnail, contentUrl = mp4Url,
        )
    }

    /** Live-обои из видео deviation: подходящий вариант с наибольшей высотой. */
    private fun JsonObject.toLive(): DaLive? {
        val id = getString("deviationid")?.takeIf { it.isNotBlank() } ?: return null
        if (!isDownloadable()) return null
        val author = getObject("author")?.getString("username")
            ?.takeIf { it.isNotBlank() } ?: return null
        val pageUrl = getString("url")?.takeIf { it.startsWith("https://") } ?: return null
        // Each variant that passes toVideo becomes its own DaLive, and the tallest is kept, with
        // the first winning a tie. An absent or fully filtered array gives null.
        return getArray("videos")
            ?.mapNotNull { it.asObject()?.toVideo(this, id, author, pageUrl) }
            ?.maxByOrNull { it.height }
    }

    /**
     * URL миниатюры: самая узкая из thumbs шириной ≥300 px, иначе preview,
     * первая thumb или content; только https.
     */
    private fun JsonObject.pickThumbnailUrl(): String? {
        val thumbs = getArray("thumbs")?.mapNotNull { it.asObject() } ?: emptyList()
        // Thumbs without a width count as 0 and drop out, so widths 150, 350 and 800 pick 350.
        val best = thumbs.filter { (it.getDouble("width") ?: 0.0) >= 300 }
            .minByOrNull { it.getDouble("width") ?: 0.0 }
        // The https check runs only on the first non-null candidate, so an http preview gives null
        // even when the content src is https.
        return (best?.getString("src")
            ?: getObject("preview")?.getString("src")
            ?: thumbs.firstOrNull()?.getString("src")
            ?: getObject("content")?.getString("src"))
            ?.takeIf { it.startsWith("https://") }
    }

    /** Один вариант видео; null, если он вне лимитов высоты, размера или длительности. */
    private fun JsonObject.toVideo(
        parent: JsonObject,
        id: String,
        author: String,
        pageUrl: String,
    ): DaLive? {
        val src = getString("src")?.takeIf { it.startsWith("https://") } ?: return null
        val size = getDouble("filesize")?.toLong() ?: 0L
        val duration = getDouble("duration")?.toInt() ?: 0
        // An unrecognised or missing quality gives height 0, which passes the height cap.
        val height = qualityHeight(getString("quality"))
        if (height > LiveVideoLimits.maxHeight() ||
            size > LiveVideoLimits.maxBytesFor(height) ||
            duration !in MIN_VIDEO_SECONDS..MAX_VIDEO_SECONDS) return null
        return DaLive(
            id = id, title = parent.getString("title").orEmpty(), author = author,
            pageUrl = pageUrl, thumbnailUrl = parent.pickThumbnailUrl().orEmpty(),
            videoUrl = src, height = height, fileSize = size, durationSeconds = duration,
            source = "DeviantArt",
        )
    }

    private fun qualityHeight(raw: String?): Int {
        val quality = raw?.lowercase()?.trim() ?: return 0
        // Named tiers are checked before the digit fallback, so "4K UHD" gives 2160, "1080p" gives
        // 1080, and a digitless label such as "hd" gives 0.
        return when {
            "4k" in quality || "uhd" in quality || "2160" in quality -> 2160
            "2k" in quality || "1440" in quality -> 1440
            else -> quality.filter { it.isDigit() }.toIntOrNull() ?: 0
        }
    }
}
