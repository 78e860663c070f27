/*
 * Gathers space-themed screensaver images by running a few randomly chosen keyword searches
 * against the NASA image search endpoint and turning each result item into a RemoteImage.
 * loadImages builds one query per chosen term and fetches it synchronously on the shared
 * OkHttpClient. It parses the JSON collection through parseItem and merges the results into one
 * pool keyed by image id. fetchImage hands its input back unchanged, because each item already
 * carries its final URL.
 */
package com.talvinex.hegemonlauncher.screensaver.source

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.coroutines.delay
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.URLEncoder
import kotlin.random.Random

/**
 * NASA Image Library, no API key, no auth:
 * https://images-api.nasa.gov/search. Each run three random theme-flavored
 * queries × ~60 items mixed into one pool. Only items whose *data* has
 * media_type "image" are kept.
 *
 * Preview links (~thumb/~small/~medium.jpg) are swapped for ~large.jpg.
 */
class NasaSource(
    private val client: OkHttpClient,
) : ImageSource {

    override val id = "nasa"

    override fun isApplicable(theme: ScreensaverTheme) = theme == ScreensaverTheme.SPACE

    private val baseUrl = "https://images-api.nasa.gov/search".toHttpUrl()
    // Descriptive User-Agent; modest spacing between the few queries.
    private val userAgent =
        "HegemonLauncher/1.11.13 (https://play.google.com/store/apps/details?id=YOUR_APP_ID)"
    private val requestSpacingMs = 300L
    private val random: Random = Random.Default

    override suspend fun loadImages(theme: ScreensaverTheme): List<RemoteImage>? {
        // An empty list means "not applicable", while null from the end of this method means every
        // request failed.
        if (theme != ScreensaverTheme.SPACE) return emptyList()

        // Insertion-ordered and keyed by id, so when several queries return the same asset, the
        // copy seen first is kept.
        val pool = LinkedHashMap<String, RemoteImage>()
        var anyFetched = false
        // A page past the end just answers with an empty items list —
        // counted as fetched (no failure).
        TERMS.shuffled(random).take(TERMS_PER_RUN).forEach { term ->
            val url = baseUrl.newBuilder()
                .addQueryParameter("q", term)
                .addQueryParameter("media_type", "image")
                .addQueryParameter("page_size", "60")
                // A random page per term gives run-to-run variety.
                .addQueryParameter("page", random.nextInt(1, 4).toString())
                .build()
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .build()
            // A non-2xx status or an IOException yields a null body for this term, and the loop
            // moves on; other exceptions propagate to the caller.
            val body = try {
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) null else response.body?.string()
                }
            } catch (io: IOException) {
                null
            }
            if (body != null) {
                anyFetched = true
                // Malformed JSON is dropped silently, yet the term still counts as fetched, so a
                // run can return an empty list rather than null.
                runCatching { Json.parseToJsonElement(body).jsonObject }.getOrNull()
                    ?.getObject("collection")
                    ?.getArray("items")
                    ?.mapNotNull(::parseItem)
                    ?.forEach { pool.putIfAbsent(it.id, it) }
            }
            // The delay also runs after the last term, so three terms add 900 ms in total.
            delay(requestSpacingMs)
        }
        return if (anyFetched) pool.values.toList() else null
    }

    override suspend fun fetchImage(image: RemoteImage): RemoteImage = image

    /**
     * Reads only the first data entry and the first link; an item missing either, or with a blank
     * nasa_id, is skipped.
     */
    private fun parseItem(element: JsonElement): RemoteImage? {
        val item = element.asObject() ?: return null

        val datum = item.getArray("data")?.firstOrNull()?.asObject() ?: return null
        if (datum.getString("media_type") != "image") return null
        val nasaId = datum.getString("nasa_id")?.takeIf { it.isNotBlank() } ?: return null

        val href = item.getArray("links")?.firstOrNull()?.asObject()?.getString("href")
            ?: return null
        val title = datum.getString("title").orEmpty().trim()
        // Tries these keys in order and uses the first non-blank one, so an item with only
        // "center" set is credited to that center.
        val author = listOf("photographer", "secondary_creator", "center")
            .firstNotNullOfOrNull { key -> datum.getString(key)?.trim()?.ifEmpty { null } }
            ?: "NASA"

        // ~thumb/~small/~medium preview jpgs → the ~large jpg of the same asset.
        val url = href.replace(Regex("~(thumb|small|medium)\\.jpg$", RegexOption.IGNORE_CASE), "~large.jpg")

        // The size is fixed at 1920×1080 rather than measured. The nasa_id is form-encoded into
        // the page link, so a space becomes "+".
        return RemoteImage(
            id = "nasa:$nasaId",
            theme = ScreensaverTheme.SPACE,
            url = url,
            width = 1920,
            height = 1080,
            author = author.take(60),
            license = "",
            licenseUrl = null,
            sourceName = "NASA Image Library",
            pageUrl = "https://images.nasa.gov/details/${URLEncoder.encode(nasaId, "UTF-8")}",
            title = title.take(80),
            postProcess = true,
            maxBytes = MAX_BYTES,
        )
    }

    companion object {
        private val TERMS = listOf(
            "earth from space", "nebula", "galaxy", "aurora from space",
            "milky way", "hubble deep field", "earth at night", "planet",
            "supernova remnant", "star cluster",
        )
        /**
         * Three of the ten terms are picked each run, each with a random page from 1 to 3.
         */
        private const val TERMS_PER_RUN = 3
        /**
         * 12 MiB, which is above RemoteImage's 8 MiB default, to allow for the large JPEGs.
         */
        private const val MAX_BYTES = 12L * 1024 * 1024
    }
}
