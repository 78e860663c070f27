/*
 * Renders the TV show search results as a small poster row between the movie row and the anime
 * row. It chooses its focus neighbours from which result lists are non-empty, falling back to the
 * search field. Clicks go straight to onMovieClick with no id resolution. The instance forwards
 * calls as a three-argument function to content, so it can be a lazy item's body.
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

internal class TvShowsRowItem(
    private val uiState: SearchScreenUIState,
    private val onMovieClick: (Movie) -> Unit,
    private val serverMovies: State<List<Movie>>
) : Function3<LazyItemScope, Composer, Int, Unit> {

    internal val content: @Composable LazyItemScope.() -> Unit = {
        // Row below: anime > people > field
        val focusBelowTvRow = when {
            // Example: with no anime but some people, the second branch sends down focus to
            // search_people_0.
            uiState.anime.isNotEmpty()  -> rowLabel(2, "search_anime_row") // anime
            uiState.people.isNotEmpty() -> "search_people_0" // people
            else -> "search_field"
        }
        // Row above: movies > servers > field
        val focusAboveTvRow = when {
            // Example: with movies empty but server results present, up focus skips to the server
            // row. Reading serverMovies.value here ties this choice to that state, so it updates
            // when the server results change.
            uiState.movies.isNotEmpty()        -> rowLabel(0, "search_row") // movies
            serverMovies.value.isNotEmpty() -> rowLabel(4, "search_server_row") // servers
            else -> "search_field"
        }

        MovieRow(
                title = stringResource(R.string.tv_shows),
                movies = uiState.tvShows.toImmutableList(),
                onMovieClick = { onMovieClick(it) },
                onCollapseLastTrailingToLeft = { },
                focusedIndex = 1,
                dismissFocusDirection = 4,
                isInitialRow = true,
                needsScroll = false,
                testTag = "search_row",
                cardType = CardType.POSTER,
                cardSize = CardSize.SMALL,
                rawFocusBefore = focusAboveTvRow,
                rawFocusAfter = focusBelowTvRow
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
