/*
 * Fetches addon manifests, stream lists and subtitle lists over HTTP and parses the JSON with
 * Gson. Each suspend method switches to Dispatchers.IO, builds a GET request and runs it on the
 * shared OkHttpClient. It returns null on a non-success status, an empty body or any exception.
 * Both stream methods keep only streams whose isDirectUrl is true and return them in a new
 * StreamResponse. No call order is required, since the client and gson hold no per-call state.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.google.gson.GsonBuilder
import com.talvinex.hegemonlauncher.util.AppLogger
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddonClient {
    /**
     * Shared by every method; the 30-second limits apply to connecting and to each read, not to
     * the whole call.
     */
    private val client = OkHttpClient.Builder().apply {
            connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        }.build()

    /**
     * Only ResourceDefinition goes through the custom deserializer; every other type is filled by
     * Gson's default reflection.
     */
    private val gson = GsonBuilder().apply {
        registerTypeAdapter(ResourceDefinition::class.java, ResourceDefinitionDeserializer())
    }.create()

    /**
     * Fetch addon manifest
     */
    suspend fun fetchManifest(manifestUrl: String): AddonManifest? = withContext(Dispatchers.IO) {
        try {
            AppLogger.i(TAG, "Fetching manifest: $manifestUrl")

            val request = Request.Builder().apply {
                url(manifestUrl)
                get()
            }.build()
            // execute blocks the thread, hence the IO dispatcher; use closes the response on every
            // exit, including the early null returns.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext null
                val json = response.body?.string()
                if (json.isNullOrEmpty()) return@withContext null
                // Gson ignores Kotlin nullability, so a missing key leaves a non-null field null;
                // a JSON null body makes it.name throw, which the catch turns into null.
                gson.fromJson(json, AddonManifest::class.java).also {
                        AppLogger.i(TAG, "Parsed manifest: ${it.name}, resources: ${it.resources}, types: ${it.types}")
                    }
            }
        } catch (e: Exception) {
            // Catches network failures and malformed JSON alike; logging at verbose keeps these
            // failures quiet at higher log levels.
            AppLogger.v(TAG, "Error fetching manifest: ${e.message}")
            null
        }
    }

    /**
     * Get movie streams from addon
     */
    suspend fun getMovieStreams(imdbId: String, transportUrl: String): StreamResponse? = withContext(Dispatchers.IO) {
        try {
            // The tt prefix is normalised: "tt123" and "123" both give
            // transportUrl/stream/movie/tt123.json.
            val url = "$transportUrl/stream/movie/tt${imdbId.removePrefix("tt")}.json"
            AppLogger.i(TAG, "Fetching movie streams: $url")

            val request = Request.Builder().apply {
                url(url)
                get()
            }.build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext null
                val json = response.body?.string()
                if (json.isNullOrEmpty()) return@withContext null

                val result = gson.fromJson(json, StreamResponse::class.java)
                val allStreams = result.streams
                // Non-direct streams are dropped, so an addon with only such streams yields an
                // empty StreamResponse, not null.
                val directStreams  = allStreams.filter { it.isDirectUrl }
                AppLogger.i(TAG, "Found ${allStreams.size} streams from $url → ${directStreams.size} direct URL streams")
                return@withContext StreamResponse(directStreams)
            }
        } catch (e: Exception) {
            AppLogger.v(TAG, "Error fetching movie streams: ${e.message}")
            null
        }
    }

    /**
     * Get series streams from addon
     */
    suspend fun getSeriesStreams(imdbId: String, transportUrl: String, season: Int, episode: Int): StreamResponse? = withContext(Dispatchers.IO) {
        try {
            // For imdbId "123", season 2 and episode 5 this gives
            // transportUrl/stream/series/tt123:2:5.json.
            val url = "$transportUrl/stream/series/tt${imdbId.removePrefix("tt")}:$season:$episode.json"
            AppLogger.i(TAG, "Fetching series streams: $url")

            val request = Request.Builder().apply {
                url(url)
                get()
            }.build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext null
                val json = response.body?.string()
                if (json.isNullOrEmpty()) return@withContext null

                val result = gson.fromJson(json, StreamResponse::class.java)
                val allStreams = result.streams
                // Same direct-URL filter as for movies.
                val directStreams  = allStreams.filter { it.isDirectUrl }
                AppLogger.i(TAG, "Found ${allStreams.size} streams from $url → ${directStreams.size} direct URL streams")
                return@withContext StreamResponse(directStreams)
            }
        } catch (e: Exception) {
            AppLogger.v(TAG, "Error fetching series streams: ${e.message}")
            null
        }
    }

    /**
     * Fetch subtitles from a subtitle addon
     */
    suspend fun fetchSubtitles(transportUrl: String, type: String, id: String): SubtitleResponse? = withContext(Dispatchers.IO) {
        try {
            // Unlike the stream methods, type and id are inserted unchanged, e.g. movie and tt123
            // give transportUrl/subtitles/movie/tt123.json.
            val url = "$transportUrl/subtitles/$type/$id.json"
            AppLogger.i(TAG, "Fetching subtitles: $url")

            val request = Request.Builder().apply {
                url(url)
                get()
            }.build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext null
                val json = response.body?.string()
                if (json.isNullOrEmpty()) return@withContext null
                AppLogger.d(TAG, "Subtitle response body (first 500 chars): ${json.take(500)}")
                val result = gson.fromJson(json, SubtitleResponse::class.java)
                AppLogger.i(TAG, "Found ${result.subtitles.size} subtitle entries")
                // Subtitles are returned unfiltered, unlike streams.
                result
            }
        } catch (e: Exception) {
            AppLogger.v(TAG, "Error fetching subtitles: ${e.message}")
            null
        }
    }

    companion object {
        private const val TAG = "AddonClient"
        /**
         * Used for both the connect and the read timeout.
         */
        private const val TIMEOUT_SECONDS = 30L
    }
}
