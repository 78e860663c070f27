package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.ui.geometry.Offset
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayController
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayMetadataRegistry
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * Opens the overlay registered under [overlayKey] for a movie card. With a
 * [movie] the overlay gets the movie, its release year and the poster URL
 * from the registered metadata; without one only the key and poster URL.
 */
internal class MovieCardActionHandler(
    private val overlayKey: String,
    private val movie: Movie?,
    private val activity: MainActivity?,
    private val viewModel: ContentRowViewModel?
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Stays empty when there is no movie or the release date has fewer than four characters.
        var movieYear = ""
        // posterUrl is null when nothing is registered under the key, and the overlay still opens.
        val entry = OverlayMetadataRegistry.find(overlayKey)
        val posterUrl: String? = entry?.posterUrl
        val m = movie
        if (m != null) {
            // The year is the first four characters of the release date.
            try {
                // The length check keeps substring in range, so short dates leave the year empty.
                if (m.releaseDate.length >= 4) movieYear = m.releaseDate.substring(0, 4)
            } catch (ignore: Throwable) {}
            OverlayController.showOverlay(overlayKey) {
                MovieDetailsOverlay(m, activity, viewModel, overlayKey, posterUrl, movieYear)
            }
        } else {
            OverlayController.showOverlay(overlayKey) {
                MovieOverlayFallback(m, overlayKey, posterUrl)
            }
        }
    }
}

/**
 * Adds [movie] to the row of [cardType] when toggled on and removes it when
 * toggled off, then forwards the new state to [onToggle].
 */
internal class RowToggleHandler(
    private val viewModel: ContentRowViewModel?,
    private val movie: Movie?,
    private val cardType: CardType,
    private val onToggle: (Boolean) -> Unit
) : (Boolean) -> Unit {
    /**
     * onToggle runs for every toggle, even when viewModel or movie is null and nothing changes.
     */
    override fun invoke(checked: Boolean) {
        if (checked && viewModel != null && movie != null) {
            viewModel.addToRow(movie, cardType)
        } else if (!checked && viewModel != null && movie != null) {
            // A failed removal is swallowed so onToggle still runs. A failure in addToRow
            // propagates and skips it.
            try {
                viewModel.removeFromRow(movie.id, cardType)
            } catch (ignore: Throwable) {}
        }
        onToggle(checked)
    }
}
