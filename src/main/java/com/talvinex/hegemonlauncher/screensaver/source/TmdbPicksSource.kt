/*
 * Turns TMDB's trending movies of the week into screensaver candidates for the APP theme, then
 * enriches one candidate just before its download. loadImages lists backdrops from the trending
 * endpoint. fetchImage reads the movie's detail with its images appended, takes the first logo
 * object and merges OMDb ratings when a key is set. Every request goes through getJson, which runs
 * on the IO dispatcher and turns a failed status, a missing body, JSON that is not an object or an
 * IOException into null.
 */
package com.talvinex.hegemonlauncher.screensaver.source

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Top Picks (APP theme): backdrops of this week's trending TMDB movies, each with its movie
 * info ([PickMeta]) and transparent title logo. Ratings come from OMDb when [apiKey] gives a key.
 */
class TmdbPicksSource(
    private val client: OkHttpClient,
    private val apiKey: () -> String?,
) : ImageSource {
    override val id: String = "tmdb_picks"

    override fun isApplicable(theme: ScreensaverTheme): Boolean = theme == ScreensaverTheme.APP

    override suspend fun loadImages(theme: ScreensaverTheme): List<RemoteImage>? {
        if (theme != ScreensaverTheme.APP) return emptyList()
        // A null from getJson or a missing results array yields null, meaning unreachable, unlike
        // the empty list returned for other themes.
        val root = getJson(tmdbUrl("trending/movie/week")) ?: return null
        val results = root.getAsJsonArray("results") ?: return null
        return results.mapNotNull { el ->
            val o = el.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
            val movieId = o.str("id") ?: return@mapNotNull null
            val backdrop = o.str("backdrop_path") ?: return@mapNotNull null
            // The "pick:" id prefix is what fetchImage strips to recover the TMDB movie id.
            RemoteImage(
                id = "pick:$movieId",
                theme = ScreensaverTheme.APP,
                url = IMAGE_BASE + "w1280" + backdrop,
                width = 1280,
                height = 720,
                author = "",
                license = "pick:$movieId",
                licenseUrl = null,
                sourceName = "TMDB",
                pageUrl = "https://www.themoviedb.org/movie/$movieId",
                title = o.str("title").orEmpty(),
            )
        }
    }

    /** Adds the movie info, the original-size backdrop and the logo right before the download. */
    override suspend fun fetchImage(image: RemoteImage): RemoteImage? {
        // For "pick:603" this gives "603"; an id without the prefix passes through unchanged.
        val movieId = image.id.removePrefix("pick:")
        val detail = getJson(tmdbUrl("movie/$movieId", "append_to_response" to "images", "include_image_language" to "en,null"))
            ?: return null
        val logo = detail.getAsJsonObject("images")?.getAsJsonArray("logos")
            ?.firstOrNull { it.isJsonObject }?.asJsonObject?.str("file_path")
        val imdbId = detail.str("imdb_id")
        // Without an IMDb id, an OMDb key or a usable OMDb response, all three rating fields end
        // up as empty strings.
        val ratings = imdbId?.let { omdbRatings(it) } ?: emptyMap()
        // Missing fields fall back to empty or zero. A release_date of "1999-03-31" gives year
        // 1999 from its first four characters, and runtime is parsed as a double, so "136" and
        // "136.0" both give 136.
        val meta = PickMeta(
            genres = detail.getAsJsonArray("genres")?.mapNotNull { it.asJsonObject.str("name") }.orEmpty(),
            tagline = detail.str("tagline").orEmpty(),
            year = detail.str("release_date")?.take(4)?.toIntOrNull() ?: 0,
            runtimeMin = detail.str("runtime")?.toDoubleOrNull()?.toInt() ?: 0,
            rating = detail.str("vote_average")?.toDoubleOrNull() ?: 0.0,
            imdb = ratings["Internet Movie Database"].orEmpty(),
            rottenTomatoes = ratings["Rotten Tomatoes"].orEmpty(),
            metacritic = ratings["Metacritic"].orEmpty(),
        )
        return image.copy(
            title = detail.str("title") ?: image.title,
            meta = meta,
            logoUrl = logo?.let { IMAGE_BASE + "w500" + it },
        )
    }

    private suspend fun omdbRatings(imdbId: String): Map<String, String>? {
        // A null or blank key skips the OMDb request entirely.
        val key = apiKey()?.takeIf { it.isNotBlank() } ?: return null
        val url = OMDB_URL.toHttpUrl().newBuilder().addQueryParameter("i", imdbId).addQueryParameter("apikey", key).build().toString()
        val root = getJson(url) ?: return null
        return root.getAsJsonArray("Ratings")?.mapNotNull { el ->
            val o = el.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
            val source = o.str("Source") ?: return@mapNotNull null
            // Ratings without a Source or a Value are dropped. If a Source repeats, its last Value
            // wins, because toMap keeps later pairs.
            source to (o.str("Value") ?: return@mapNotNull null)
        }?.toMap()
    }

    /**
     * The API key is added first, then each extra pair in order, all encoded by the HttpUrl
     * builder.
     */
    private fun tmdbUrl(path: String, vararg params: Pair<String, String>): String {
        val b = (TMDB_URL + path).toHttpUrl().newBuilder().addQueryParameter("api_key", TMDB_KEY)
        params.forEach { (k, v) -> b.addQueryParameter(k, v) }
        return b.build().toString()
    }

    private suspend fun getJson(url: String): JsonObject? = withContext(Dispatchers.IO) {
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                if (!resp.isSuccessful) return@use null
                val body = resp.body?.string() ?: return@use null
                // A body that parses to something other than a JSON object gives null instead of
                // throwing.
                runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
            }
        } catch (_: IOException) {
            null
        }
    }

    /**
     * A missing, non-primitive or blank value reads as null, so callers never see blank strings.
     */
    private fun JsonObject.str(name: String): String? =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }

    companion object {
        private const val TMDB_URL = "https://api.themoviedb.org/3/"
        private const val TMDB_KEY = "YOUR_TMDB_API_KEY"
        private const val IMAGE_BASE = "https://image.tmdb.org/t/p/"
        private const val OMDB_URL = "https://www.omdbapi.com/"
    }
}
