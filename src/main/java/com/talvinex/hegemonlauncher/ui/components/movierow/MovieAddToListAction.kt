/*
 * Invoked as a no-argument callback, it looks up the activity's TraktViewModel and
 * ContentRowViewModel, builds a TraktService from the context, and shows an AddToListOverlay as a
 * secondary overlay keyed by the movie id. The ContentRowViewModel is optional and is passed on as
 * null when unavailable. Only a missing TraktViewModel stops the overlay from opening.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.overlay.AddToListOverlay
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayController
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Opens the add-to-list overlay for [movie]. Does nothing when no
 * [TraktViewModel] can be obtained from [activity].
 */
internal class MovieAddToListAction(
    private val activity: MainActivity?,
    private val context: Context,
    private val movie: Movie
) : () -> Unit {
    override fun invoke() {
        val traktViewModel = if (activity != null) {
            // Any Throwable from the provider lookup becomes null, so the action quietly does
            // nothing instead of crashing.
            try {
                ViewModelProvider(activity)[TraktViewModel::class.java]
            } catch (ignore: Throwable) {
                null
            }
        } else null
        val traktService = TraktService(context)
        val encompassed = if (activity != null) {
            try {
                ViewModelProvider(activity)[ContentRowViewModel::class.java]
            } catch (ignore: Throwable) {
                null
            }
        } else null
        if (traktViewModel != null) {
            // For movie id 42 the key is "overlay_movie_42_addtolist". The same key is also handed
            // to AddToListOverlay.
            val key = "overlay_movie_" + movie.id + "_addtolist"
            OverlayController.showSecondaryOverlay(key) {
                AddToListOverlay(movie.id, key, traktViewModel, traktService, movie.isMovie, encompassed)
            }
            AppLogger.d("Opened add-to-list overlay $key")
        }
    }
}
