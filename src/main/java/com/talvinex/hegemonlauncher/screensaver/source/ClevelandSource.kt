/*
 * Queries an open-access artworks API for CC0 paintings using a few randomly chosen search terms,
 * keeps results whose print image is wide enough and landscape-shaped, and maps them to
 * RemoteImage entries deduplicated by id. loadImages runs its requests one after another with a
 * pause between them. It returns null when no request got a successful body, and a list (possibly
 * empty) otherwise. fetchImage returns its argument unchanged.
 */
package com.talvinex.hegemonlauncher.screensaver.source

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.coroutines.delay
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import kotlin.random.Random

/**
 * Cleveland Museum of Art open-access API: CC0 paintings, downloadable image URLs
 * (e.g. `images.print.url`), and canonical links.
 */
class ClevelandSource(
    private val client: OkHttpClient,
) : ImageSource {

    private val userAgent = "HegemonLauncher/1.11.13 (https://launcher.example)"

    private val baseUrl = "https://openaccess-api.clevelandart.org/api/artworks/".toHttpUrl()

    private val random: Random = Random.Default

    override val id: String = "cleveland"

    override fun isApplicable(theme: ScreensaverTheme): Boolean = theme == ScreensaverTheme.ART

    override suspend fun loadImages(theme: ScreensaverTheme): List<RemoteImage>? {
        // Themes other than ART get an empty list rather than null, so they never look like an
        // unreachable API.
        if (theme != ScreensaverTheme.ART) return emptyList()
        val requestSpacingMs = 300L
        val collected = LinkedHashMap<String, RemoteImage>()
        // Set once any request returns a successful body; if none does, null is returned
        // instead of an empty list. Timeouts / failures do not set this.
        var apiReachable = false
        // Shuffling before take(3) means each run queries a different subset of the twelve terms.
        for (term in TERMS.shuffled(random).take(TERMS_PER_RUN)) {
            val url = baseUrl.newBuilder().apply {
                addQueryParameter("has_image", "1")
                addQueryParameter("cc0", "1")
                addQueryParameter("type", "Painting")
                addQueryParameter("q", term)
                addQueryParameter("limit", "60")
                // A random skip from 0 to 39 changes which slice of matching results comes back
                // from run to run.
                addQueryParameter("skip", random.nextInt(0, 40).toString())
                addQueryParameter("fields", "id,title,creators,images,url")
            }.build()
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .build()

            // A non-success status or an IOException yields a null body. Other exceptions are not
            // caught here.
            val body = try {
                client.newCall(request).execute().use { resp ->
                    if (resp.isSuccessful) resp.body?.string() else null
                }
            } catch (e: IOException) {
                null
            }
            // A successful response counts as reachable even if its JSON fails to parse or no
            // entry survives the filters.
            if (body != null) apiReachable = true

            val page = body?.let {
                runCatching { Json.parseToJsonElement(it).jsonObject }.getOrNull()
            }
            val dataArr = page?.getArray("data")
            val parsed = dataArr?.mapNotNull { el ->
                val o = el.asObject() ?: return@mapNotNull null
                val imgs = o.getObject("images") ?: return@mapNotNull null
                val printImg = imgs.getObject("print") ?: return@mapNotNull null

                val downloadUrl = printImg.getString("url")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // An entry whose width or height does not parse as an Int is dropped.
                val w = printImg.getString("width")?.toIntOrNull() ?: return@mapNotNull null
                val h = printImg.getString("height")?.toIntOrNull() ?: return@mapNotNull null
                // The h <= 0 check also keeps the aspect division below from dividing by zero.
                if (h <= 0 || w < MIN_WIDTH) return@mapNotNull null

                val aspect = w.toDouble() / h.toDouble()
                // For example, 2400x1600 gives 1.5 and is kept, while 1600x1600 gives 1.0 and is
                // dropped as too square.
                if (aspect !in MIN_ASPECT..MAX_ASPECT) return@mapNotNull null

                // The id is read as a double and truncated to a Long.
                val numericId = o.getDouble("id")?.toLong() ?: return@mapNotNull null
                val creator = o.getArray("creators")?.firstOrNull()?.asObject()
                val rawName = creator?.getString("description") ?: ""
                // Everything from the first parenthesis on is cut, so "Painter (French,
                // 1840–1926)" becomes "Painter". A blank result falls back to the museum name.
                val cleanedName = rawName.substringBefore("(").trim().ifBlank { "Cleveland Museum of Art" }
                // The reported size is normalized to width 1920. For example, 2400x1600 (aspect
                // 1.5) becomes 1920x1280.
                RemoteImage(
                    id = "cma:$numericId",
                    theme = ScreensaverTheme.ART,
                    url = downloadUrl,
                    width = 1920,
                    height = (1920.0 / aspect).toInt(),
                    author = cleanedName.take(60),
                    license = "CC0",
                    licenseUrl = LICENSE_URL,
                    sourceName = "Cleveland Museum of Art",
                    pageUrl = o.getString("url")?.takeIf { it.isNotBlank() },
                    title = (o.getString("title") ?: "").trim().take(80),
                    maxBytes = MAX_BYTES,
                )
            } ?: emptyList()

            for (img in parsed) {
                // putIfAbsent keeps the first copy when several terms return the same artwork.
                collected.putIfAbsent(img.id, img)
            }
            // The pause also runs after the final request.
            delay(requestSpacingMs)
        }
        return if (apiReachable) collected.values.toList() else null
    }

    override suspend fun fetchImage(image: RemoteImage): RemoteImage? = image

    companion object {
        private const val TERMS_PER_RUN = 3
        private const val MIN_WIDTH = 1400
        private const val MIN_ASPECT = 1.25
        private const val MAX_ASPECT = 2.6
        private const val MAX_BYTES = 30L * 1024L * 1024L
        private const val LICENSE_URL = "https://creativecommons.org/publicdomain/zero/1.0/"

        private val TERMS = listOf(
            "landscape", "river", "sea", "garden", "mountain",
            "harbor", "city", "winter", "sunset", "village",
            "forest", "lake",
        )
    }
}
