/*
 * Brings one already-built adapter row in line with the card type its content row should show. It
 * refreshes the rating flag, and only when the resolved type differs from the stored one does it
 * rebuild the row from the movies its adapter already holds. Cancellation is rethrown, and any
 * other failure is logged with the row id.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardType
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackMovieAdapter
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackMoviePresenter
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.toLeanbackCardType
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException

/**
 * Update card types for content rows.
 */
internal suspend fun updateCardTypes(
    index: Int,
    rowAdapter: LeanbackRowAdapter,
    row: ContentRow,
    cardTypeOverride: CardType?,
) {
    try {
        // An index past the end means the row is not built yet, so the call does nothing.
        if (index < rowAdapter.rowCount) {
            val leanbackRow = rowAdapter.getRow(index)
            // Only rows backed by a LeanbackMovieAdapter are handled; any other adapter or a null
            // row skips the update.
            val movieAdapter = leanbackRow?.adapter as? LeanbackMovieAdapter
            if (movieAdapter != null) {
                movieAdapter.showRating = row.isShowRating

                // The override wins when it is non-null; otherwise the row's own display type is
                // used.
                val displayCardType = cardTypeOverride ?: row.displayType
                val cardTypeForComponent = toLeanbackCardType(displayCardType)
                val currentLeanbackRow = rowAdapter.rows.getOrNull(index)
                if (currentLeanbackRow != null) {
                    if (currentLeanbackRow.cardType != cardTypeForComponent) {
                        // Card type changed

                        try {
                            // Cached dimensions are cleared before the type switch, and a failure
                            // here does not stop the update.
                            LeanbackMoviePresenter.dimensionsCache.clear()
                        } catch (clearException: Exception) {
                            clearException.message
                        }

                        // The stored type is set even when the row has no movies, so a later call
                        // with the same type will not rebuild it.
                        currentLeanbackRow.cardType = cardTypeForComponent

                        val existingMovies = mutableListOf<Movie>()
                        for (i in 0 until movieAdapter.movieCount()) {
                            val item = movieAdapter.getMovie(i)
                            if (item is Movie) {
                                existingMovies.add(item)
                            }
                        }

                        if (existingMovies.isNotEmpty()) {
                            // Spacing follows the new type: BACKDROP gives vertical 4 and item 20,
                            // POSTER gives vertical 8 and item 10, and any other type gives
                            // vertical 8 and item 20.
                            rowAdapter.replaceRow(
                                index = index,
                                movies = existingMovies,
                                cardType = cardTypeForComponent,
                                cardWidth = null,
                                contentRowId = "content_row",
                                showRating = row.isShowRating,
                                verticalSpacing = if (cardTypeForComponent == LeanbackCardType.BACKDROP) 4 else 8,
                                itemSpacing = if (cardTypeForComponent == LeanbackCardType.POSTER) 10 else 20,
                                presenterConfigurator = null,
                                componentType = null,
                            )
                        }
                    }
                }
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.e("ContentRowListCardTypeUpdate", "Card type update failed for row ${row.id}", e)
    }
}
