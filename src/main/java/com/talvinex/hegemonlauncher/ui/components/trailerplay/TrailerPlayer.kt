package com.talvinex.hegemonlauncher.ui.components.trailerplay

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.talvinex.hegemonlauncher.kids.KidsAppGate
import com.talvinex.hegemonlauncher.util.AppDispatchers

import kotlinx.coroutines.withContext

import org.json.JSONObject

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

private const val YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY"

// Picks the video in the preferred language, else an English one, else the first result.
fun pickVideoId(json: String, preferredLang: String): String? {
    val obj = JSONObject(json)
    val items = obj.optJSONArray("items") ?: return null
    var fallbackId: String? = null
    var firstId: String? = null
    for (i in 0 until items.length()) {
        val item = items.getJSONObject(i)
        // A result without videoId gives an empty string, not null, so it can still be picked.
        val videoId = item.getJSONObject("id").optString("videoId")
        val lang = item.getJSONObject("snippet").optString("defaultLanguage", "")
        // An exact language match returns at once, and later items are not scanned.
        if (lang == preferredLang) return videoId
        // Only the first English item is kept, so the result order decides among them.
        if (lang == "en" && fallbackId == null) fallbackId = videoId
        if (firstId == null) firstId = videoId
    }
    return fallbackId ?: firstId
}

private suspend fun fetchText(url: String): String = withContext(AppDispatchers.IO) {
    val conn = URL(url).openConnection() as HttpURLConnection
    conn.requestMethod = "GET"
    conn.connectTimeout = 5000
    conn.readTimeout = 5000
    // Each timeout is 5 s. A 4xx or 5xx status makes inputStream throw, which searchTrailer
    // reports as an error.
    conn.inputStream.bufferedReader().use { it.readText() }
}

private suspend fun searchTrailer(
    movieTitle: String, movieYear: Int, systemLanguage: String,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    trailerVideoId: MutableState<String?>
) {
    // Earlier results are cleared so a stale id never shows during a new search.
    isLoading.value = true; error.value = null; trailerVideoId.value = null
    // The language goes into the query as well as into ranking the results.
    val query = URLEncoder.encode("$movieTitle $movieYear trailer $systemLanguage", "UTF-8")
    val url = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=$query&type=video&videoEmbeddable=true&maxResults=5&key=$YOUTUBE_API_KEY"
    try {
        val json = fetchText(url)
        val videoId = pickVideoId(json, systemLanguage)
        if (videoId != null) {
            trailerVideoId.value = videoId
        } else {
            error.value = "Nu s-a găsit trailer potrivit."
        }
    } catch (e: Exception) {
        error.value = "Eroare la căutare: ${e.message}"
    }
    // This is reached on success and on any caught Exception, so loading ends either way.
    isLoading.value = false
}

// Opens the trailer in the YouTube app, falling back to any handler of the watch URL.
private fun openTrailer(context: Context, onBack: () -> Unit, trailerVideoId: MutableState<String?>) {
    val ytIntent = Intent(Intent.ACTION_VIEW,
        Uri.parse("https://www.youtube.com/watch?v=${trailerVideoId.value}")).apply {
        setPackage("com.google.android.youtube")
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // If launching the YouTube app throws, the same URL is retried without a package so any
    // handler can open it.
    try {
        KidsAppGate.launchIfAllowed(context, ytIntent)
    } catch (e: Exception) {
        val fallback = Intent(Intent.ACTION_VIEW,
            Uri.parse("https://www.youtube.com/watch?v=${trailerVideoId.value}")).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        KidsAppGate.launchIfAllowed(context, fallback)
    }
    onBack()
}
