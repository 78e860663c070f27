package com.talvinex.hegemonlauncher.screensaver.source

import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import kotlin.random.Random

/**
 * The Metropolitan Museum of Art: Open Access, paintings that are in the public domain
 * ("isPublicDomain"), no authentication required. A few search queries per run, then metadata
 * fetches for a sample of the hits, with a gap between requests. Candidate "hits" that lack
 * images, aren't public domain, or have an unsuitable aspect ratio are discarded when metadata
 * arrives. Only the candidates ([RemoteImage]) are fetched here; [fetchImage] hands them back
 * unchanged.
 */
internal class MetSource(private val client: OkHttpClient) : ImageSource {

    override val id: String = "met"

    private val userAgent = "HegemonLauncher/1.11.13 (https://app.example)"

    private val baseUrl = "https://collectionapi.metmuseum.org/public/collection".toHttpUrl()

    private val requestSpacingMs = 120L

    private val random: Random = Random.Default

    override fun isApplicable(theme: ScreensaverTheme) = theme == ScreensaverTheme.ART

    override suspend fun loadImages(theme: ScreensaverTheme): List<RemoteImage>? {
        // Other themes get an empty list, not null, so this source counts as having answered.
        if (theme != ScreensaverTheme.ART) return emptyList()
        // Query with a few randomly picked search terms and merge the hits.
        var searched = false
        val sampled = buildSet {
            for (term in TERMS.shuffled(random).take(TERMS_PER_RUN)) {
                val url = baseUrl.newBuilder()
                    .addPathSegments("v1.1/search")
                    .addQueryParameter("hasImages", "true")
                    .addQueryParameter("isHighlight", "true")
                    .addQueryParameter("medium", "Paintings")
                    .addQueryParameter("q", term)
                    .addQueryParameter("limit", "80")
                    .addQueryParameter("offset", "0")
                    .build()
                val body = fetchText(url) ?: continue // one failed request doesn't sink the whole run
                val ids = runCatching { Json.parseToJsonElement(body).jsonObject }.getOrNull()
                    ?.getArray("objectIDs")
                    ?.mapNotNull { runCatching { it.jsonPrimitive.long }.getOrNull() }
                    .orEmpty()
                addAll(ids)
                // A failed search skips this delay through the continue above.
                delay(requestSpacingMs)
                // This is set even when the body fails to parse, because any successful response
                // counts as a search.
                searched = true
            }
        }.shuffled(random).take(SAMPLE_SIZE * 2)
        // Null means no search returned a body. An empty list means searches answered but nothing
        // qualified.
        if (!searched) return null // no search request succeeded
        val result = mutableListOf<RemoteImage>()
        for (objectId in sampled) {
            if (result.size >= SAMPLE_SIZE) break
            val metaUrl = baseUrl.newBuilder()
                .addPathSegments("v1/objects/$objectId")
                .build()
            fetchText(metaUrl)?.let { text ->
                val obj = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull()
                // Only public-domain objects with an image are used; they are credited as CC0.
                val image = obj?.let { meta ->
                    if (meta.getBoolean("isPublicDomain") == true) {
                        val primaryUrl = meta.getString("primaryImage")?.takeIf { it.isNotBlank() }
                        val objectIdNum = meta.getDouble("objectID")?.toLong()
                        if (primaryUrl != null && objectIdNum != null) {
                            val measurements = meta.getArray("measurements")
                            val firstObj = measurements?.mapNotNull { it.asObject() }
                            // The "Overall" element is preferred, with the first measurement entry
                            // as the fallback.
                            val overall = firstObj?.firstOrNull { it.getString("elementName") == "Overall" }
                                ?: firstObj?.firstOrNull()
                            val measurementObj = overall?.getObject("elementMeasurements")
                            val h = measurementObj?.getDouble("Height")
                            val w = measurementObj?.getDouble("Width")
                            // Aspect is width over height, and h > 0 avoids dividing by zero. For
                            // example, 100 wide by 50 high gives 2.0, which is kept, while a
                            // portrait of 0.8 is dropped.
                            val aspect = if (h != null && w != null && h > 0.0) w / h else null
                            if (aspect == null || aspect in MIN_ASPECT..MAX_ASPECT) {
                                val title = (meta.getString("title") ?: "").trim()
                                // The credit falls back from artist to culture, then to "The Met".
                                val credit = meta.getString("artistDisplayName")?.trim().orEmpty().ifBlank {
                                    meta.getString("culture")?.trim().orEmpty()
                                }.ifBlank { "The Met" }
                                RemoteImage(
                                    id = "met:$objectIdNum",
                                    theme = ScreensaverTheme.ART,
                                    url = primaryUrl,
                                    width = 1080,
                                    height = if (aspect != null) (1080 / aspect).toInt() else 0,
                                    author = credit.take(60),
                                    license = "CC0",
                                    licenseUrl = LICENSE_URL,
                                    sourceName = "The Met",
                                    pageUrl = meta.getString("objectURL")?.takeIf { it.isNotBlank() },
                                    title = title.take(80),
                                    maxBytes = MAX_BYTES,
                                )
                            } else null
                        } else null
                    } else null
                }
                image?.let { result += it }
            }
            // The spacing also applies after a failed or discarded metadata fetch.
            delay(requestSpacingMs)
        }
        return result
    }

    override suspend fun fetchImage(image: RemoteImage): RemoteImage? = image

    /**
     * This blocks the calling thread. It returns null for a non-success status or an IOException,
     * and use closes the response.
     */
    fun fetchText(url: HttpUrl): String? {
        val request = Request.Builder().url(url).header("User-Agent", userAgent).get().build()
        return try {
            client.newCall(request).execute().use { if (it.isSuccessful) it.body?.string() else null }
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        private const val SAMPLE_SIZE = 30
        // Landscape-type painting searches; a few are picked at random per run.
        private val TERMS = listOf(
            "landscape", "seascape", "garden", "river", "mountains", "harbor", "city view",
            "sunset", "forest", "village", "winter", "lake"
        )
        private const val TERMS_PER_RUN = 3
        // Accepted width/height range; objects without usable measurements are kept.
        private const val MIN_ASPECT = 1.25
        private const val MAX_ASPECT = 2.6
        /**
         * 40 MiB is 41,943,040 bytes.
         */
        private const val MAX_BYTES = 40L * 1024 * 1024
        private const val LICENSE_URL = "https://creativecommons.org/publicdomain/zero/1.0/"
    }
}
