package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardType
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Looks up the logo URL of a movie for a row, falling back to the movie's own logo URL.
 */
internal class MovieLogoLookup(
    private val row: ContentRow,
    private val mappedCardTypeForRow: LeanbackCardType,
    private val viewModel: ContentRowViewModel
) {
    /**
     * Returns a non-blank logo URL for the row's image type if one appears. Otherwise it returns
     * movie.logoUrl, which may be null, and any thrown error other than cancellation leads to the
     * same fallback.
     */
    suspend operator fun invoke(movie: Movie): String? {
        try {
            // TEXT rows share the POSTER image state. Both map to the same flow key for this
            // movie.
            val targetImageType = when (mappedCardTypeForRow) {
                LeanbackCardType.POSTER -> CardType.POSTER
                LeanbackCardType.BACKDROP -> CardType.LANDSCAPE
                LeanbackCardType.SQUARE -> CardType.CIRCLE
                LeanbackCardType.TEXT -> CardType.POSTER
            }

            val flow = viewModel.getRowImageStateFlow(movie.id, targetImageType)
            // A blank URL counts as missing, so the load request below is still made.
            val current = flow.value.logoUrl
            if (!current.isNullOrBlank()) return current

            // Ask the view model to load the image; failures are ignored
            try { viewModel.requestMovieImage(movie, targetImageType) } catch (e: CancellationException) { throw e } catch (e: Throwable) {}

            // Wait briefly for the logo to arrive through the state flow
            val found = withTimeoutOrNull(800L) {
                // This can match a value the flow already holds. If no non-blank logo arrives
                // within 800 ms, found is null.
                flow
                    .mapNotNull { img -> img.logoUrl?.takeIf { it.isNotBlank() } }
                    .first()
            }
            return found ?: movie.logoUrl
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return movie.logoUrl
        }
    }
}
