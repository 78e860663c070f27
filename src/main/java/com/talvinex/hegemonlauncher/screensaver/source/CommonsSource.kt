/*
 * Collects wide JPEG thumbnails with free-license metadata for a screensaver theme by querying the
 * Wikimedia Commons API for the files in a fixed set of categories per theme. loadImages walks
 * each category of the theme through listCategory. listCategory pages through the API with
 * continuation tokens and a pause between requests, and turns each file's imageinfo into a
 * RemoteImage via toRemoteImage or drops it. Results are merged by id, so a file listed in two
 * categories appears once. JsonObject lookup helpers return null for missing or mistyped fields,
 * so incomplete entries are skipped instead of throwing.
 */
package com.talvinex.hegemonlauncher.screensaver.source

import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.LinkedHashMap

/**
 * Wikimedia Commons "Featured Pictures" — freely licensed media whose licensing is
 * inspectable via the API's extmetadata. Requests carry a descriptive User-Agent,
 * and a failure on a later page returns the pages already gathered.
 */
class CommonsSource(private val client: OkHttpClient) : ImageSource {
    override val id = "commons"

    /**
     * A theme is applicable only when it is a key of the categories map.
     */
    override fun isApplicable(theme: ScreensaverTheme): Boolean = theme in categories

    /**
     * Returns null only when every category of the theme failed on its first page. An empty list
     * means the theme has no categories, or every reachable category produced no usable files.
     */
    override suspend fun loadImages(theme: ScreensaverTheme): List<RemoteImage>? {
        val cats = categories[theme] ?: return emptyList()
        // The map keeps insertion order and is keyed by image id, so putIfAbsent keeps the first
        // category's copy of a file that appears in several categories.
        val found = LinkedHashMap<String, RemoteImage>()
        var anyOk = false
        for (cat in cats) {
            // A null here means the category's first page failed, so it is skipped without
            // counting as a success; a partial list from later pages still counts.
            val got = listCategory(cat, theme) ?: continue
            anyOk = true
            for (img in got) found.putIfAbsent(img.id, img)
        }
        return if (anyOk) found.values.toList() else null
    }

    /**
     * Nothing more is fetched, because the url already points to the sized thumbnail chosen during
     * listing.
     */
    override suspend fun fetchImage(image: RemoteImage): RemoteImage = image

    /**
     * Pages up to [maxPagesPerCategory] (50 files each). A failure on a later
     * page returns the pages already gathered instead of discarding them.
     */
    suspend fun listCategory(category: String, theme: ScreensaverTheme): List<RemoteImage>? {
        val out = ArrayList<RemoteImage>()
        var continuation = emptyMap<String, String>()
        // The loop ends early when a response has no continue block or when a request or parse
        // fails.
        for (page in 0 until maxPagesPerCategory) {
            // Pauses 1100 ms before each follow-up page, never before the first.
            if (page > 0) delay(requestSpacingMs)
            val url = baseUrl.newBuilder().apply {
                addQueryParameter("format", "json")
                addQueryParameter("action", "query")
                addQueryParameter("generator", "categorymembers")
                addQueryParameter("gcmtitle", "Category:$category")
                addQueryParameter("gcmtype", "file")
                addQueryParameter("gcmlimit", "50")
                addQueryParameter("prop", "imageinfo")
                addQueryParameter("iiprop", "url|size|mime|extmetadata")
                // Ask the API for a 1920px-wide thumb URL.
                addQueryParameter("iiurlwidth", THUMB_WIDTH.toString())
                addQueryParameter("iiextmetadatafilter", "LicenseShortName|LicenseUrl|Artist|AttributionRequired")
                // Replays the previous response's continue keys verbatim so the next page resumes
                // after the last one; the map is empty on the first page.
                for ((k, v) in continuation) addQueryParameter(k, v)
            }.build()
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .build()
            // A non-2xx status, a missing body and an IOException all end up as a null body.
            val body = try {
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) response.body?.string() else null
                }
            } catch (e: IOException) {
                null
            }
            // A failure on the first page yields null so loadImages treats the category as
            // unreachable; a later failure keeps the pages gathered so far.
            if (body == null) return if (page == 0) null else out
            val root = runCatching { Json.parseToJsonElement(body).jsonObject }.getOrNull()
                ?: return if (page == 0) null else out
            val pages = root.getObject("query")?.getObject("pages")
            if (pages != null) {
                // Entries that are not objects, lack imageinfo or are rejected by toRemoteImage
                // are skipped one by one without affecting the rest of the page.
                for ((_, element) in pages) {
                    val subject = element.asObject() ?: continue
                    val info = subject.getArray("imageinfo")?.firstOrNull()?.asObject() ?: continue
                    out += info.toRemoteImage(subject, theme) ?: continue
                }
            }
            // Follow the API's `continue` block until it disappears.
            continuation = root.getObject("continue")?.entries?.associate { (k, v) -> k to v.jsonPrimitive.content }
                ?: return out
        }
        return out
    }

    private fun JsonObject.toRemoteImage(page: JsonObject, theme: ScreensaverTheme): RemoteImage? {
        // Only files whose mime is image/jpeg are accepted; every other type returns null.
        if (getString("mime") != "image/jpeg") return null
        val origWidth = getDouble("width")?.toInt() ?: return null
        val origHeight = getDouble("height")?.toInt() ?: return null
        // Originals narrower than the 1920 px thumbnail are rejected, so the requested thumb width
        // never exceeds the original width.
        if (origHeight <= 0 || origWidth < THUMB_WIDTH) return null
        val aspect = origWidth.toDouble() / origHeight
        // Example: 4000x2000 gives an aspect of 2.0, inside 1.5..2.2, so the file is kept;
        // 3000x3000 gives 1.0 and is dropped.
        if (aspect !in MIN_ASPECT..MAX_ASPECT) return null
        val thumbUrl = getString("thumburl")?.takeIf { it.isNotBlank() } ?: return null
        val meta = getObject("extmetadata")
        val license = meta?.getObject("LicenseShortName")?.getString("value")?.trim().orEmpty()
        // Every kept image therefore carries a non-blank license name.
        if (license.isBlank()) return null
        // Fair use is not a free license.
        if (license.contains("fair use", ignoreCase = true)) return null
        // Artist is HTML (links, markup); strip tags, decode entities and collapse
        // whitespace so the caption stays one readable line.
        val author = meta?.getObject("Artist")?.getString("value").orEmpty()
            .replace(Regex("<[^>]*>"), " ")
            .replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
            .replace("&quot;", "\"").replace("&#39;", "'").replace("&nbsp;", " ")
            .replace(Regex("\\s+"), " ").trim()
            .ifBlank { "Wikimedia Commons" }
            .take(MAX_AUTHOR_CHARS)
        // The id comes from the page object, not from imageinfo, and is read as a double and
        // narrowed. A missing id drops the file because it forms the dedup key "commons:<pageid>".
        val pageId = page.getDouble("pageid")?.toLong() ?: return null
        val title = page.getString("title")
        // The height is derived from the original aspect rather than read from the API. Example:
        // 3840x2160 gives an aspect of 1.777…, and 1920 / 1.777… truncates to 1080.
        return RemoteImage(
            id = "commons:$pageId",
            theme = theme,
            url = thumbUrl,
            width = THUMB_WIDTH,
            height = (THUMB_WIDTH / aspect).toInt(),
            author = author,
            license = license,
            licenseUrl = meta?.getObject("LicenseUrl")?.getString("value")?.takeIf { it.isNotBlank() },
            sourceName = "Wikimedia Commons",
            // The File: page (not the thumb URL) is the attribution link.
            pageUrl = title?.let {
                "https://commons.wikimedia.org/wiki/" + it.replace(' ', '_')
            },
            title = "",
        )
    }

    /**
     * THUMB_WIDTH is both the width requested through iiurlwidth and the width reported on every
     * RemoteImage; the aspect bounds keep only wide landscape frames.
     */
    companion object {
        const val THUMB_WIDTH = 1920
        private const val MIN_ASPECT = 1.5
        private const val MAX_ASPECT = 2.2
        private const val MAX_AUTHOR_CHARS = 60
    }

    // theme -> list of FP category names (without the "Category:" prefix).
    private val categories = mapOf(
        ScreensaverTheme.AERIAL to listOf(
            "Featured pictures from unmanned aerial vehicles",
            "Featured pictures taken from satellites",
        ),
        ScreensaverTheme.NATURE to listOf(
            "Featured pictures of landscapes",
            "Featured pictures of nature",
        ),
        ScreensaverTheme.ARCHITECTURE to listOf(
            "Featured pictures of architecture",
            "Featured pictures of cityscapes",
        ),
    )

    /**
     * Every listing request starts from this endpoint and appends its query parameters.
     */
    private val baseUrl: HttpUrl = "https://commons.wikimedia.org/w/api.php".toHttpUrl()

    /**
     * Sent as the User-Agent header on every API request.
     */
    private val userAgent =
        "HegemonLauncher/1.11.13 (https://launcher.example)"

    // Delay between paginated calls.
    private val requestSpacingMs = 1_100L

    // 14 pages x 50 = up to 700 files per category.
    private val maxPagesPerCategory = 14
}
