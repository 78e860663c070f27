/*
 * Plays a movie trailer on a TV screen. It searches the YouTube Data API for the title, year and
 * language passed as arguments, picks one video id and loads a page that embeds the YouTube IFrame
 * player into a WebView. The search runs on a background thread started from onCreateView, and its
 * result goes back to the UI thread, where loadHtml or one of the two message pages replaces the
 * WebView content. Remote-control keys reach the player three ways: a transparent focusable
 * overlay above the WebView, the activity's decor view while the fragment is started, and the
 * static dispatchKeyCode. All three end in evaluateJavascript calls to the page's seekBy and
 * playPause, which only act once the player page is loaded and ytplayer exists.
 */
package com.talvinex.hegemonlauncher.ui.fragments

import android.annotation.SuppressLint
import android.graphics.Color as AndroidColor
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.compose.ui.focus.FocusRequester
import androidx.fragment.app.Fragment
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Fragment WebView pentru YouTube trailer (public, OPTIMAL pentru Android TV).
 * - Fullscreen, HW acceleration
 * - YouTube autoplay
 * - Suport controale media Android TV via FocusOverlay (arrows + enter)
 * - Se distruge corect la exit
 */
class TrailerWebViewFragment : Fragment() {

    /**
     * Created in onCreateView, then destroyed and cleared in onDestroyView. Every later use goes
     * through ?., so calls after destruction become no-ops, such as a search result arriving late.
     */
    private var webView: WebView? = null
    private var movieTitle: String? = null
    /**
     * Bundle.getInt returns 0 for a missing key, so an absent year stays 0, and the search only
     * starts when the year is above zero.
     */
    private var movieYear: Int = 0
    /**
     * Null means English: both the query suffix and the findVideoId call fall back to "en".
     */
    private var language: String? = null

    /**
     * Performs a blocking GET with 5-second connect and read timeouts and returns the whole body
     * decoded as UTF-8, so it must run off the main thread. An HTTP error status makes inputStream
     * throw, and the caller's catch turns that into the error page.
     */
    private fun fetchUrlText(urlStr: String): String {
        val url = URL(urlStr)
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "GET"
        conn.connectTimeout = 5000
        conn.readTimeout = 5000
        val reader = BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8))
        return reader.use { it.readText() }
    }

    /**
     * Scans the items in order and returns the first id whose snippet.defaultLanguage equals the
     * requested language. If none matches, it returns the first English id, and if there is none,
     * the first item's id. Example with "ro" and items [de:A, en:B, en:C]: nothing matches,
     * fallbackId is B and firstId is A, so the result is B. A missing or empty items array gives
     * null. An item without id or snippet makes getJSONObject throw, and a missing videoId yields
     * an empty string.
     */
    private fun findVideoId(jsonStr: String, language: String): String? {
        val json = JSONObject(jsonStr)
        val items = json.optJSONArray("items") ?: return null
        var fallbackId: String? = null
        var firstId: String? = null
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            val id = item.getJSONObject("id").optString("videoId")
            val snippet = item.getJSONObject("snippet")
            val lang = snippet.optString("defaultLanguage", "")

            // Exactează limba primită, fallback english, apoi orice videoId
            if (lang == language) return id
            if (lang == "en" && fallbackId == null) fallbackId = id
            if (firstId == null) firstId = id
        }
        return fallbackId ?: firstId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read once. A fragment created without arguments keeps a null title and
        // year 0, which skips the search in onCreateView.
        movieTitle = arguments?.getString(ARG_MOVIE_TITLE)
        movieYear = arguments?.getInt(ARG_MOVIE_YEAR) ?: 0
        language = arguments?.getString(ARG_LANGUAGE)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Makes this instance the target of dispatchKeyCode. A newer fragment's view replaces it,
        // and onDestroyView clears the reference only while it still points here.
        lastInstance = this

        // focusRequester pentru overlay (D-pad pe WebView)
        val focusRequester = FocusRequester()
        // The IFrame player needs JavaScript and DOM storage, and lifting the user-gesture rule
        // lets autoplay start without a click.
        webView = WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            webViewClient = WebViewClient()
            setBackgroundColor(AndroidColor.BLACK)
            // Exposes JSBridge to the page as window.AndroidBridge, which the player's
            // onStateChange handler calls with the state number as a string.
            addJavascriptInterface(JSBridge(), "AndroidBridge")
        }

        // Overlay focusabil pentru D-pad pe WebView (TV compliant)
        val focusOverlay = object : View(requireContext()) {}.apply {
            // The overlay takes focus and so receives the D-pad keys instead of the page. Because
            // it is transparent, the video stays visible beneath it.
            isFocusable = true
            isFocusableInTouchMode = true
            setBackgroundColor(AndroidColor.TRANSPARENT)
        }

        // 🔒 Registrează imediat overlay-ul ca focusable, activă el
        TVFocusManager.getInstance().apply {
            // Registers the overlay with the shared focus manager under FOCUS_ID with no
            // navigation rules, marks it active, and asks the manager to focus it.
            registerFocusableWithRequester(FOCUS_ID, "trailer_player_area", focusRequester, navigationRules = emptyMap())
            setFocusableActive(FOCUS_ID, true)
            focusOverlay.requestFocus()
            TVFocusManager.getInstance().requestFocus(0, FOCUS_ID)
        }


        // Child order sets the stacking: the WebView is added first and the overlay second, so the
        // overlay lies on top and covers the whole frame.
        val frame = FrameLayout(requireContext()).apply {
            addView(webView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ))
            addView(focusOverlay, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ))
        }
        focusOverlay.requestFocus()

        // D-pad events
        focusOverlay.setOnKeyListener { _, keyCode, event -> handleMediaKey(keyCode, event) }
        // Logs the manager's current focus id next to FOCUS_ID, so a mismatch shows up in the log.
        AppLogger.d("TrailerWebViewFragment", "focus=${TVFocusManager.getInstance().getCurrentFocusedId()} (expected $FOCUS_ID)")

        AppLogger.i("TrailerWebViewFragment", "Focus debug activ pe trailer overlay")
        focusOverlay.requestFocus()


        // The search only starts with a title and a positive year. Otherwise the WebView stays
        // blank on its black background.
        if (movieTitle != null && movieYear > 0) {
            // Query: "The Matrix 1999 trailer en"
            val query = "$movieTitle $movieYear trailer ${language ?: "en"}".trim()
            // Asks for at most five embeddable videos, so findVideoId chooses among up to five
            // items.
            val searchUrl =
                "https://www.googleapis.com/youtube/v3/search?part=snippet&q=${URLEncoder.encode(query, "UTF-8")}&type=video&videoEmbeddable=true&maxResults=5&key=YOUR_YOUTUBE_API_KEY"

            // Runs the network call off the main thread. Results are posted with
            // activity?.runOnUiThread, which drops them once the fragment is detached. Any
            // exception, including a JSON parse failure, shows the error page.
            Thread {
                try {
                    val response = fetchUrlText(searchUrl)
                    val videoId = findVideoId(response, language ?: "en")
                    if (videoId != null) {
                        // The player fills the page and autoplays. playPause pauses on state 1
                        // (playing) and plays otherwise, and seekBy jumps relative to the current
                        // time. Both ignore calls until ytplayer exists.
                        val html = """
                                            <html style='margin:0;padding:0;background:black;'>
                                                <body style='margin:0;padding:0;background:black;'>
                                                    <script src='https://www.youtube.com/iframe_api'></script>
                                                    <div id='player'></div>
                                                    <script>
                                                        var ytplayer;
                                                        function onYouTubeIframeAPIReady() {
                                                            ytplayer = new YT.Player('player', {
                                                                height: '100%',
                                                                width: '100%',
                                                                videoId: '$videoId',
                                                                playerVars: { 'autoplay': 1, 'fs': 1, 'rel': 0, 'modestbranding': 1 },
                                                                events: {
                                                                    'onReady': function(e) {},
                                                                    'onStateChange': function(e) {
                                                                        window.AndroidBridge.onPlayerEvent(e.data.toString());
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        function playPause() {
                                                            if (ytplayer) {
                                                                var state = ytplayer.getPlayerState();
                                                                if (state == 1) ytplayer.pauseVideo();
                                                                else ytplayer.playVideo();
                                                            }
                                                        }
                                                        function seekBy(seconds) {
                                                            if (ytplayer) {
                                                                var t = ytplayer.getCurrentTime();
                                                                ytplayer.seekTo(t + seconds, true);
                                                            }
                                                        }
                                                    </script>
                                                </body>
                                            </html>
                                    """
                        activity?.runOnUiThread { loadHtml(html) }
                    } else {
                        activity?.runOnUiThread { showNoTrailerMessage() }
                    }
                } catch (e: Exception) {
                    activity?.runOnUiThread { showSearchErrorMessage() }
                }
            }.start()
        }
        return frame
    }

    /**
     * Destroys the WebView before calling super, releasing the page and its player along with the
     * view. The identity check keeps a newer instance registered for dispatchKeyCode.
     */
    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        if (lastInstance === this) lastInstance = null
        super.onDestroyView()
    }

    /**
     * Loads the markup directly with no base URL. The player script is referenced by an absolute
     * URL, so it still resolves.
     */
    private fun loadHtml(html: String) {
        webView?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }
    /**
     * Shows a black page with a white heading when the search returned no video id.
     */
    private fun showNoTrailerMessage() {
        webView?.loadDataWithBaseURL(null, "<html><body style='background:black;color:white;'><h2>Nu s-a găsit trailer YouTube</h2></body></html>", "text/html", "UTF-8", null)
    }
    /**
     * Shows the same kind of page when the request or the JSON parsing throws.
     */
    private fun showSearchErrorMessage() {
        webView?.loadDataWithBaseURL(null, "<html><body style='background:black;color:white;'><h2>Eroare la căutare trailer</h2></body></html>", "text/html", "UTF-8", null)
    }

    /**
     * Acts only on key-down, so each press seeks or toggles once and the key-up is passed on
     * unhandled. Left and right seek 10 seconds back or forward, and center or Enter toggles
     * playback. Returning true consumes the key; any other key returns false, so normal handling
     * continues.
     */
    private fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> webView?.evaluateJavascript("seekBy(-10);", null)
            KeyEvent.KEYCODE_DPAD_RIGHT -> webView?.evaluateJavascript("seekBy(10);", null)
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> webView?.evaluateJavascript("playPause();", null)
            else -> return false
        }
        return true
    }

    class JSBridge {
        @JavascriptInterface
        fun onPlayerEvent(event: String) {
            // Player state changes are currently ignored
        }
    }

    companion object {
        private const val ARG_MOVIE_TITLE = "movie_title"
        private const val ARG_MOVIE_YEAR = "movie_year"
        private const val ARG_LANGUAGE = "language"

        // Pentru dispatch static D-pad din overlay central
        private var lastInstance: TrailerWebViewFragment? = null

        @JvmStatic
        fun dispatchKeyCode(keyCode: Int) {
            val frag = lastInstance
            if (frag != null) frag.handleKeyCode(keyCode)
        }

        /**
         * Id under which the overlay is registered with the focus manager. It is public so other
         * code can refer to it.
         */
        const val FOCUS_ID = "trailer_player_overlay"
    }

    /**
     * Uses the same key mapping as handleMediaKey, but with no action filter and no result,
     * because dispatchKeyCode callers pass a bare key code. Other keys are ignored.
     */
    fun handleKeyCode(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> webView?.evaluateJavascript("seekBy(-10);", null)
            KeyEvent.KEYCODE_DPAD_RIGHT -> webView?.evaluateJavascript("seekBy(10);", null)
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> webView?.evaluateJavascript("playPause();", null)
        }
    }

    override fun onStart() {
        super.onStart()
        // While the fragment is started, keys reaching the activity's decor view also go to
        // handleMediaKey. onStop removes the listener, so the decor view stops calling into this
        // fragment.
        this.activity?.window?.decorView?.setOnKeyListener { _, keyCode, event ->
            handleMediaKey(keyCode, event)
        }
    }

    override fun onStop() {
        this.activity?.window?.decorView?.setOnKeyListener(null)
        super.onStop()
    }


}
