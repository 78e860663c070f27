/*
 * Shows a full-screen trailer screen for one title: a launched effect works out a search year,
 * asks TrailerSearch.find for a video id, and moves the state from loading to either an error
 * message or an embedded WebView player. The variables isLoading, error, playerError and
 * trailerVideoId decide which of four views the Box shows, checked in that order. Remote keys go
 * to the Box's key handler, or to a TrailerPopupOverlay stacked over the WebView once that overlay
 * has focus. Both map left and right to seekBy, and center or Enter to playPause. Back destroys
 * the WebView, restores focus and calls onDismiss.
 */
package com.talvinex.hegemonlauncher.ui.components.trailerplay

import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/**
 * Used only as the log tag handed to loadVideo.
 */
private const val TAG = "TrailerPopup"

/**
 * Full-screen trailer player. Searches for the trailer of the given title and plays it
 * in a WebView; shows a progress indicator while searching and a message on errors.
 * Back dismisses the popup.
 */
@Composable
fun TrailerPopup(
    movieTitle: String,
    movieYear: Int,
    preferredLanguage: String?,
    isSeries: Boolean,
    originalLanguage: String?,
    movieId: String?,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    var trailerVideoId by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    // Set in the AndroidView factory so the key handlers and Back can reach the player; while it
    // is null the safe calls make those key presses do nothing in the page.
    var webView by remember { mutableStateOf<WebView?>(null) }
    // Set by the onError callback given to loadVideo; it is shown only while error is null,
    // because the when below tests error first.
    var playerError by remember { mutableStateOf<String?>(null) }

    // Dismiss on Back
    BackHandler {
        // If no player was built yet, webView is null and destroy is skipped; restoreFocus still
        // runs before onDismiss.
        webView?.destroy()
        TrailerPopupController.restoreFocus()
        onDismiss()
    }

    // Launch trailer search when composition starts or the movie changes
    LaunchedEffect(movieTitle, movieYear, preferredLanguage, isSeries, originalLanguage, movieId) {
        // Every state is reset on each restart of the effect, so a previous title's id or error
        // isn't shown while the new search runs.
        isLoading = true
        error = null
        trailerVideoId = null
        playerError = null
        try {
            // Use movieYear if valid, otherwise query DB for release_date
            var searchYear = movieYear
            // Example: movieYear 0 with a movieId whose releaseDate is "2014-05-01" gives
            // searchYear 2014. A missing row, a non-numeric date or any database exception gives
            // 0. A year of 1900 or less with a blank id is passed on unchanged.
            if (searchYear <= 1900 && !movieId.isNullOrBlank()) {
                // The lookup runs on AppDispatchers.IO, and runCatching turns any exception into
                // null, so a database failure never reaches the catch blocks below.
                val dbYear = withContext(AppDispatchers.IO) {
                    runCatching {
                        val db = MovieDatabase.getDatabase(context)
                        db.movieDao().findMovieById(movieId)?.releaseDate?.take(4)?.toIntOrNull()
                    }.getOrNull()
                } ?: 0
                searchYear = dbYear
            }
            val result = TrailerSearch.find(
                movieTitle, searchYear, preferredLanguage, isSeries, originalLanguage
            )
            if (result != null) {
                trailerVideoId = result
            } else {
                // "NOT_FOUND" is a sentinel that the error view compares against to pick the
                // not-found text instead of the generic error text.
                error = "NOT_FOUND"
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // An exception without a message still sets a non-null error, so the error view is
            // shown.
            error = e.message ?: "Unknown error"
        }
        // Reached after a result, a not-found result or a non-cancellation failure, and the when
        // below then leaves the loading branch.
        isLoading = false
    }

    val focusRequester = remember { FocusRequester() }

    // Register the overlay focusable; on dispose release the controller and deregister it
    DisposableEffect(Unit) {
        // The key "trailer_popup_overlay" must match in all four calls here, or onDispose won't
        // undo the registration.
        TVFocusManager.getInstance().registerFocusRequester("trailer_popup_overlay", focusRequester)
        TVFocusManager.getInstance().setFocusableActive("trailer_popup_overlay", true)
        onDispose {
            // Runs whenever the popup leaves composition, whichever path dismissed it.
            TrailerPopupController.release()
            TVFocusManager.getInstance().setFocusableActive("trailer_popup_overlay", false)
            TVFocusManager.getInstance().removeFocusable("trailer_popup_overlay")
        }
    }

    // Focus the Compose container so its key handler receives remote keys
    LaunchedEffect(Unit) {
        // Runs once on first composition, after the focusRequester modifier is attached to the Box
        // below.
        focusRequester.requestFocus()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Pal.background)
            .focusRequester(focusRequester)
            .focusable()
            .onKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                // Only KeyDown events reach this when; listed keys return true to consume the
                // event, and others return false so they propagate.
                when (event.key) {
                    Key.DirectionLeft -> {
                        // Calls the seekBy function of the loaded page; the result callback is
                        // null, so any failure in the page goes unseen here.
                        webView?.evaluateJavascript("seekBy(-10);", null)
                        true
                    }
                    Key.DirectionRight -> {
                        webView?.evaluateJavascript("seekBy(10);", null)
                        true
                    }
                    Key.DirectionCenter, Key.Enter -> {
                        webView?.evaluateJavascript("playPause();", null)
                        true
                    }
                    // Runs the same steps in the same order as the BackHandler and the overlay's
                    // Back branch: destroy the WebView, restore focus, dismiss.
                    Key.Back -> {
                        webView?.destroy()
                        TrailerPopupController.restoreFocus()
                        onDismiss()
                        true
                    }
                    else -> false
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        // If playerError is set while trailerVideoId is also set, the player-error branch wins and
        // the AndroidView leaves composition.
        when {
            isLoading -> {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(color = Pal.textPrimary)
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.trailer_searching),
                        color = Pal.textPrimary,
                    )
                }
            }
            error != null -> {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = if (error == "NOT_FOUND") {
                            stringResource(R.string.trailer_not_found)
                        } else {
                            // error is never null in this branch; the elvis only satisfies the
                            // type, because a delegated var isn't smart-cast.
                            stringResource(R.string.trailer_error, error ?: "")
                        },
                        color = Pal.textPrimary,
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.trailer_press_back),
                        color = Pal.textSecondary,
                    )
                }
            }
            playerError != null -> {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(R.string.trailer_player_error, playerError ?: ""),
                        color = Pal.error,
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.trailer_press_back),
                        color = Pal.textSecondary,
                    )
                }
            }
            // The factory runs once when this branch enters composition, and update is empty, so a
            // later trailerVideoId change doesn't reload the same WebView.
            trailerVideoId != null -> {
                // Full-screen player; a transparent overlay above the WebView takes the remote keys.
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { ctx ->
                        val wv = WebView(ctx)
                        val overlay = TrailerPopupOverlay(ctx, wv, onDismiss)
                        wv.webViewClient = TrailerPopupWebViewClient(overlay)
                        loadVideo(
                            videoId = trailerVideoId!!,
                            webView = wv,
                            fadeNode = null,
                            badgeButton = null,
                            logTag = TAG,
                            fullscreen = true,
                            onError = { code: String ->
                                playerError = code
                            },
                        )
                        webView = wv
                        FrameLayout(ctx).apply {
                            // The overlay is added after the WebView, so it lies on top;
                            // TrailerPopupWebViewClient focuses it when the page finishes loading.
                            addView(wv)
                            addView(overlay)
                        }
                    },
                    update = {},
                )
            }
        }
    }
}
