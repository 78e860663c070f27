/*
 * Decides when the home screen may be revealed. It returns early while validation is pending,
 * while the Watch Next overlay is showing on a first run, once the screen is already ready, or
 * when neither readiness level is met. Otherwise it logs Watch Next diagnostics, preloads up to
 * seven key images for at most 1.2 seconds, then sets isHomeReady and notifies the activity.
 * markHomeReadyAfterDelay reveals the screen if these checks never get that far.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowState
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun runHomeReadinessChecks(
    context: Context,
    fullyReady: Boolean,
    minimallyReady: Boolean,
    spotlightReady: Boolean,
    mainActivity: MainActivity?,
    isValidationComplete: State<Boolean>,
    showWatchNextOverlay: State<Boolean>,
    isHomeReady: MutableState<Boolean>,
    anyRowReady: State<Boolean>,
    readyRowCount: State<Int>,
    isWatchNextBuilding: State<Boolean>,
    contentRowState: MutableState<ContentRowState>,
    displayRows: State<List<ContentRow>>,
    spotlightMovies: State<List<Movie>>
) {
    // First image URL of a movie that is not blank, or null if there is none.
    fun Movie.firstNonBlank(): String? =
        listOf(backdropUrl, posterUrl, thumbnailUrl).firstOrNull { url -> !url.isNullOrBlank() }

    // The value is false when the context is not an Activity or the preference is unset, so a
    // visible overlay then blocks the reveal.
    val isInitialLoadComplete = (context as? Activity)
        ?.profilePrefs("app_prefs")
        ?.getBoolean("watch_next_overlay_seen", false) ?: false

    if (!isValidationComplete.value || (!isInitialLoadComplete && showWatchNextOverlay.value)) {
        return
    }

    if (isHomeReady.value) {
        return
    }

    // With only minimal readiness it waits 900 ms first; isHomeReady is checked again below
    // because it may be set during the wait.
    if (!fullyReady && minimallyReady) {
        delay(900)
    }

    // Example: fullyReady=false and minimallyReady=false returns here, leaving the reveal to the
    // 4.5 second fallback.
    val canRevealHome = fullyReady || minimallyReady
    if (!canRevealHome || isHomeReady.value) {
        return
    }

    if (!fullyReady && !spotlightReady && !anyRowReady.value) {
        // Minimal readiness is acceptable.
    }

    AppLogger.d(
        "HomeScreen",
        "Readiness check: validation=${isValidationComplete.value} overlay=${showWatchNextOverlay.value} " +
            "anyRowReady=${anyRowReady.value} readyRows=${readyRowCount.value} watchNextBuilding=${isWatchNextBuilding.value}"
    )
    // The Watch Next row is found by its fixed sourceId; its status is only logged and never
    // changes whether the screen is revealed.
    val watchNext = contentRowState.value.contentRows.firstOrNull { row ->
        row.sourceId == "android_channel_watch_next_hegemon"
    }
    if (watchNext != null) {
        val items = contentRowState.value.rowContent[watchNext.id]
        val included = displayRows.value.contains(watchNext)
        AppLogger.d(
            "HomeScreen",
            "Watch Next row status -> items=${items?.size ?: 0} included=$included building=${isWatchNextBuilding.value}"
        )
        if (!included) {
            AppLogger.d(
                "HomeScreen",
                "Watch Next row missing from display rows (building=${isWatchNextBuilding.value})"
            )
        }
    }

    // If the preloader was never initialized, preloading is skipped and the screen is still
    // revealed.
    if (ImagePreloader.isInitialized()) {
        // Takes the first spotlight movie plus the first six movies of the first display row, each
        // using backdrop, then poster, then thumbnail; duplicate URLs are dropped.
        val urlsToPreload = mutableListOf<String>().apply {
            spotlightMovies.value.firstOrNull()?.let { movie ->
                movie.firstNonBlank()?.let { url -> add(url) }
            }
            displayRows.value.firstOrNull()?.let { row ->
                contentRowState.value.rowContent[row.id]?.take(6)?.forEach { movie ->
                    movie.firstNonBlank()?.let { url -> add(url) }
                }
            }
        }.distinct()

        if (urlsToPreload.isNotEmpty()) {
            val preloader = ImagePreloader.requireInstance()
            AppLogger.d("HomeScreen", "Minimal preload of ${urlsToPreload.size} critical images")
            // A timeout yields null, which is ignored, so slow images delay the reveal by at most
            // 1.2 seconds.
            withTimeoutOrNull(1200L) {
                preloadAllImages(this, urlsToPreload, preloader)
            }
        }
    }

    isHomeReady.value = true
    mainActivity?.markHomeReady()
}
