package com.talvinex.hegemonlauncher.util

import android.content.Context
import com.google.gson.JsonParser
import com.talvinex.hegemonlauncher.model.MovieRating
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Ratings (IMDb, Rotten Tomatoes, Metacritic) from OMDb for one title.
 */
data class OMDBResult(
    val ratings: List<MovieRating> = emptyList(),
    val imdbRating: String? = null,
    val imdbVotes: String? = null
)

/**
 * Looks titles up on OMDb with the user's own API key (saved under service "omdb", "api_key").
 * Without a key, or when the request fails, the result carries no ratings.
 */
class OMDBHelper(context: Context) {
    private val appContext = context.applicationContext ?: context

    /** Never null: failures give an empty result. */
    suspend fun extractOMDB(imdbId: String, title: String, year: String, isTvShow: Boolean, useCache: Boolean): OMDBResult =
        fetchRatings(imdbId, title, year, isTvShow, useCache) ?: OMDBResult()

    /** Null when there is no key or the lookup fails. */
    suspend fun fetchRatings(imdbId: String, title: String, year: String, isTvShow: Boolean, useCache: Boolean): OMDBResult? {
        if (useCache) cache[imdbId]?.let { return it }
        val apiKey = SecureStorage.getInstance(appContext).getToken(SecureStorage.SERVICE_OMDB, "api_key")
        if (apiKey.isNullOrBlank()) return null
        return withContext(Dispatchers.IO) {
            try {
                val query = if (imdbId.isNotBlank()) "i=" + URLEncoder.encode(imdbId, "UTF-8")
                else "t=" + URLEncoder.encode(title, "UTF-8") + "&y=" + URLEncoder.encode(year.take(4), "UTF-8") +
                    "&type=" + (if (isTvShow) "series" else "movie")
                val conn = URL("$BASE_URL?$query&apikey=" + URLEncoder.encode(apiKey, "UTF-8")).openConnection() as HttpURLConnection
                conn.connectTimeout = 10_000
                conn.readTimeout = 10_000
                try {
                    if (conn.responseCode != 200) return@withContext null
                    val body = conn.inputStream.bufferedReader().use { it.readText() }
                    parse(body)?.also { if (imdbId.isNotBlank()) cache[imdbId] = it }
                } finally {
                    conn.disconnect()
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "OMDb lookup failed for $imdbId: ${e.message}")
                null
            }
        }
    }

    private fun parse(body: String): OMDBResult? {
        val obj = JsonParser.parseString(body).asJsonObject
        if (obj.get("Response")?.asString == "False") return null
        val imdbVotes = obj.get("imdbVotes")?.takeIf { !it.isJsonNull }?.asString
        val ratings = obj.getAsJsonArray("Ratings")?.mapNotNull { el ->
            val r = el.asJsonObject
            val source = r.get("Source")?.asString ?: return@mapNotNull null
            val value = r.get("Value")?.asString ?: return@mapNotNull null
            val max = when {
                value.endsWith("%") -> 100.0
                value.contains("/") -> value.substringAfter("/").toDoubleOrNull() ?: 10.0
                else -> 10.0
            }
            MovieRating(source, value, max, if (source == "Internet Movie Database") imdbVotes else null)
        }.orEmpty()
        return OMDBResult(ratings, obj.get("imdbRating")?.takeIf { !it.isJsonNull }?.asString, imdbVotes)
    }

    companion object {
        private const val TAG = "OMDBHelper"
        private const val BASE_URL = "https://www.omdbapi.com/"
        private val cache = ConcurrentHashMap<String, OMDBResult>()
    }
}
