/*
 * Renders the movie search results as a small poster row that sits below the server row and above
 * the TV, anime and people rows. It chooses its focus neighbours from which result lists are
 * non-empty, falling back to the search field. Clicks pass the movie straight to onMovieClick with
 * no id resolution. Invoking the instance as a three-argument function forwards to content, so it
 * can stand in for a lazy item's composable body.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import kotlinx.collections.immutable.toImmutableList

internal class MoviesRowItem(
    private val uiState: SearchScreenUIState,
    private val onMovieClick: (Movie) -> Unit,
    private val serverMovies: State<List<Movie>>
) : Function3<LazyItemScope, Composer, Int, Unit> {

    /**
     * serverMovies.value is read inside this composable, so the up target is recomputed whenever
     * the server results state changes.
     */
    internal val content: @Composable LazyItemScope.() -> Unit = {
        // Row below Movies: tv shows > anime > people > search field
        val focusAfterMovieRow = when {
            // Example: with movies and people present but no TV shows or anime, the first two
            // branches fail and focus moves down to search_people_0.
            uiState.tvShows.isNotEmpty() -> rowLabel(1, "search_row") // tvShows
            uiState.anime.isNotEmpty()   -> rowLabel(2, "search_anime_row") // anime
            uiState.people.isNotEmpty()  -> "search_people_0" // people
            else -> "search_field"
        }

        MovieRow(
                title = stringResource(R.string.movies),
                movies = uiState.movies.toImmutableList(),
                onMovieClick = { onMovieClick(it) },
                onCollapseLastTrailingToLeft = { },
                focusedIndex = 0,
                dismissFocusDirection = 4,
                isInitialRow = true,
                needsScroll = false,
                testTag = "search_row",
                cardType = CardType.POSTER,
                cardSize = CardSize.SMALL,
                // Row above Movies: servers > search field
                rawFocusBefore = if (serverMovies.value
                                        .isNotEmpty()
                ) rowLabel(4, "search_server_row") else "search_field",
                rawFocusAfter = focusAfterMovieRow
        )
    }

    // Runs the composable body with the caller's composer and change flags.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        (content as Function3<LazyItemScope, Composer, Int, Unit>).invoke(itemScope, composer, changed)
    }
}
