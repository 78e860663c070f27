/*
 * Packs six UI actions into one function object whose captured payload and flag mean something
 * different for each kind: merging loaded movies into a row, opening movie details, seeking a
 * player, transforming a graphics layer, setting an avatar step and styling the status bar. Each
 * branch casts both the incoming value and the payload to the types it expects, so a kind paired
 * with the wrong arguments throws ClassCastException. Kind 0 returns an updated load result, kinds
 * 1 to 4 return Unit and the last kind returns the effect's dispose result.
 */
package com.talvinex.hegemonlauncher.service

import android.app.Activity
import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.core.view.WindowCompat
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.jobs.ContentLoadEvent
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.screens.settings.Step

/**
 * UI callbacks that take a captured [payload] and [flag], selected by [kind].
 */
class UiCallback(
    val payload: Any?,
    val flag: Boolean,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Takes the same three values with flag first and only reorders them into the primary
     * constructor.
     */
    constructor(flag: Boolean, payload: Any?, kind: Int) : this(payload, flag, kind)

    override operator fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Appends loaded movies whose ids are not in the row yet
                val result = value as ContentRowService.ContentLoadResult
                val movies = result.content.toMutableList()
                // Only ids already in the row are checked, so a row [1,2] with a payload of [2,3]
                // becomes [1,2,3], and row order is kept with new movies at the end.
                val existingIds = movies.map { it.id }.toSet()
                val newMovies = (payload as ContentLoadEvent.Success).movies.filter { it.id !in existingIds }
                if (newMovies.isNotEmpty()) {
                    movies.addAll(newMovies)
                }
                // Loading stays on while flag is false, and any earlier error is always cleared.
                return result.copy(content = movies, isLoading = !flag, error = null)
            }
            1 -> {
                val movie = value as Movie
                if (flag) {
                    (payload as MainActivity).showMovieDetails(movie)
                }
                return Unit
            }
            2 -> {
                val position = value as Long
                if (flag) {
                    (payload as ExoPlayer).seekTo(position)
                }
                return Unit
            }
            3 -> {
                val scope = value as GraphicsLayerScope
                val scale = payload as State<*>
                // The state must hold a Number, and the same value scales both axes.
                scope.scaleX = (scale.value as Number).toFloat()
                scope.scaleY = (scale.value as Number).toFloat()
                val progress = HomeLayoutMode.transitionProgress
                // The layer fades as progress grows, so a progress of 0.25 gives an alpha of 0.75.
                scope.alpha = 1.0f - progress
                if (flag) {
                    val vector = HomeLayoutMode.transitionVector
                    scope.translationX = vector.x * progress
                    scope.translationY = vector.y * progress
                } else {
                    // Without the flag the layer slides down by 72 dp times progress, so density 2
                    // at progress 0.5 moves it 72 px.
                    scope.translationY = scope.density * 72 * progress
                }
                return Unit
            }
            4 -> {
                val name = (value as String).trim()
                // Blank or whitespace-only names leave the current step unchanged.
                if (name.isNotEmpty()) {
                    @Suppress("UNCHECKED_CAST")
                    (payload as MutableState<Step>).value = Step.AvatarNew(name, flag)
                }
                return Unit
            }
            else -> {
                // Light status bar icons unless the dark theme is active
                val scope = value as DisposableEffectScope
                val view = payload as View
                val window = (view.context as Activity).window
                // The view's context must be an Activity. The empty onDispose leaves the status
                // bar setting in place when the effect ends.
                WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !flag
                return scope.onDispose { }
            }
        }
    }
}
