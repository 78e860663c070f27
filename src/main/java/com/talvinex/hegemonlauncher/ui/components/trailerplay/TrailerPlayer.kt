/*
 * Finds and plays YouTube trailers. A search builds a query from the title, year and language.
 * fetchText then gets the search JSON off the main thread, and pickVideoId chooses one id by
 * language. loadVideo embeds that id in a WebView page built on the iframe API. The page reports
 * back through TrailerJSBridge and is driven from outside by evaluating its playPause and seekBy
 * functions. openTrailer hands the id to an external app instead.
 */
package com.talvinex.hegemonlauncher.ui.components.trailerplay

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView

import androidx.compose.runtime.MutableState

import com.talvinex.hegemonlauncher.kids.KidsAppGate
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger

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
        val videoId = item.getJSONObject("id").optString("videoId")
        val lang = item.getJSONObject("snippet").optString("defaultLanguage", "")
        if (lang == preferredLang) return videoId
        if (lang == "en" && fallbackId == null) fallbackId = videoId
        if (firstId == null) firstId = videoId
    }
    return fallbackId ?: firstId
}

/**
 * Runs the blocking GET on the IO dispatcher with 5 s connect and read timeouts and returns the
 * whole body; an error status makes inputStream throw, and the connection is disconnected on every
 * path.
 */
private suspend fun fetchText(url: String): String = withContext(AppDispatchers.IO) {
    val conn = URL(url).openConnection() as HttpURLConnection
    conn.requestMethod = "GET"
    conn.connectTimeout = 5000
    conn.readTimeout = 5000
    try {
        conn.inputStream.bufferedReader().use { it.readText() }
    } finally {
        conn.disconnect()
    }
}

private suspend fun searchTrailer(
    movieTitle: String, movieYear: Int, systemLanguage: String,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    trailerVideoId: MutableState<String?>
) {
    // Resets all three states before the request so no stale id or error shows while loading; any
    // exception, including an unparsable body, lands in error, and isLoading is cleared after
    // either outcome.
    isLoading.value = true; error.value = null; trailerVideoId.value = null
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
    isLoading.value = false
}

// Opens the trailer in the YouTube app, falling back to any handler of the watch URL.
private fun openTrailer(context: Context, onBack: () -> Unit, trailerVideoId: MutableState<String?>) {
    val ytIntent = Intent(Intent.ACTION_VIEW,
        Uri.parse("https://www.youtube.com/watch?v=${trailerVideoId.value}")).apply {
        // Pins the intent to the YouTube app; NEW_TASK lets it start from a non-Activity context.
        setPackage("com.google.android.youtube")
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        KidsAppGate.launchIfAllowed(context, ytIntent)
    } catch (e: Exception) {
        // If the pinned launch throws, retries the same watch URL without a package so any handler
        // can take it; onBack runs after either path.
        val fallback = Intent(Intent.ACTION_VIEW,
            Uri.parse("https://www.youtube.com/watch?v=${trailerVideoId.value}")).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        KidsAppGate.launchIfAllowed(context, fallback)
    }
    onBack()
}

/** YouTube trailer lookup used by the trailer popup. */
object TrailerSearch {
    /**
     * Searches YouTube for "<title> <year> trailer <language>" and returns the best video id (see
     * [pickVideoId]), or null when nothing matches. Network failures throw to the caller.
     */
    suspend fun find(
        movieTitle: String,
        movieYear: Int,
        preferredLanguage: String?,
        isSeries: Boolean,
        originalLanguage: String?,
    ): String? {
        // Language falls back from preferred to original to en, so null and "fr" give "fr".
        val language = preferredLanguage ?: originalLanguage ?: "en"
        // A year of 0 or less is left out, so "Dune" with 0 queries "Dune trailer en".
        val year = if (movieYear > 0) " $movieYear" else ""
        val query = URLEncoder.encode("$movieTitle$year trailer $language".trim(), "UTF-8")
        val url = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=$query&type=video&videoEmbeddable=true&maxResults=5&key=$YOUTUBE_API_KEY"
        AppLogger.d("TrailerSearch", "search: $movieTitle$year series=$isSeries lang=$language")
        // The same language steers pickVideoId, while isSeries only reaches the log.
        return pickVideoId(fetchText(url), language)
    }
}

/**
 * Loads [videoId] into [webView] through the YouTube iframe API. The page exposes playPause() and
 * seekBy(seconds) for the remote keys and reports player errors to [onError] through the
 * TrailerJSBridge. [fadeNode] and [badgeButton] are hidden once the player is ready.
 */
@android.annotation.SuppressLint("SetJavaScriptEnabled")
fun loadVideo(
    videoId: String,
    webView: WebView,
    fadeNode: View?,
    badgeButton: View?,
    logTag: String,
    fullscreen: Boolean,
    onError: (String) -> Unit,
) {
    // The iframe API needs JavaScript, and lifting the gesture rule lets autoplay start without a
    // tap.
    webView.settings.javaScriptEnabled = true
    webView.settings.mediaPlaybackRequiresUserGesture = false
    // Registered as AndroidBridge to match window.AndroidBridge in the page. Bridge methods run
    // off the UI thread, so view changes and onError are posted back to it; plain state events are
    // only logged.
    webView.addJavascriptInterface(TrailerJSBridge { event ->
        AppLogger.d(logTag, "player event: $event")
        if (event.startsWith("error:")) {
            webView.post { onError(event.removePrefix("error:")) }
        } else if (event == "ready") {
            webView.post { fadeNode?.visibility = View.GONE; badgeButton?.visibility = View.GONE }
        }
    }, "AndroidBridge")
    // Fullscreen fills the WebView; otherwise the player is a fixed 360 by 360 square.
    val size = if (fullscreen) "100%" else "360"
    val html = """
        <html style='margin:0;padding:0;background:black;'>
        <body style='margin:0;padding:0;background:black;'>
        <script src='https://www.youtube.com/iframe_api'></script>
        <div id='player'></div>
        <script>
            var ytplayer;
            function onYouTubeIframeAPIReady() {
                ytplayer = new YT.Player('player', {
                    height: '$size', width: '$size', videoId: '$videoId',
                    playerVars: { 'autoplay': 1, 'fs': 1, 'rel': 0, 'modestbranding': 1 },
                    events: {
                        'onReady': function(e) { window.AndroidBridge.onPlayerReady(); },
                        'onError': function(e) { window.AndroidBridge.onPlayerError(e.data.toString()); },
                        'onStateChange': function(e) { window.AndroidBridge.onPlayerEvent(e.data.toString()); }
                    }
                });
            }
            function playPause() {
                if (ytplayer) { if (ytplayer.getPlayerState() == 1) ytplayer.pauseVideo(); else ytplayer.playVideo(); }
            }
            function seekBy(seconds) {
                if (ytplayer) { ytplayer.seekTo(ytplayer.getCurrentTime() + seconds, true); }
            }
        </script>
        </body>
        </html>
    """.trimIndent()
    // The youtube.com base URL gives the inline page that origin rather than a blank one.
    webView.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "UTF-8", null)
}
