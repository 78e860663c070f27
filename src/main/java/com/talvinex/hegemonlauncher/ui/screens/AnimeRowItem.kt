/*
 * Renders the anime search results as a small poster row, picking its up and down focus targets
 * from whichever neighbouring result lists are non-empty and falling back to the search field. A
 * click launches a coroutine in the held scope that resolves the item's ids through the view model
 * before a rewritten movie reaches onMovieClick. The instance is also a three-argument function
 * that forwards to content, so it can be passed where a lazy item's composable body is expected.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AnimeRowItem(
    private val uiState: SearchScreenUIState,
    private val scope: CoroutineScope,
    private val viewModel: SearchViewModel,
    private val onMovieClick: (Movie) -> Unit,
    private val serverMovies: State<List<Movie>>,
    private val tag: String,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    internal val content: @Composable LazyItemScope.() -> Unit = {
        // Above neighbor of anime: tvShows > movies > servers > field
        val focusAboveAnimeRow = when {
            // Branch order sets the priority: with no movies but some TV shows, the first branch
            // wins and moving up from anime lands on the TV row, while with only server results
            // the third branch sends focus to the server row.
            uiState.tvShows.isNotEmpty()  -> rowLabel(1, "search_row")
            uiState.movies.isNotEmpty()   -> rowLabel(0, "search_row")
            serverMovies.value.isNotEmpty()   -> rowLabel(4, "search_server_row")
            else -> "search_field"
        }
        // Below neighbor of anime: people > field
        val focusBelowAnimeRow = if (uiState.people.isNotEmpty())
            "search_people_0"
        else
            "search_field"

        MovieRow(
                title = "Anime",
                movies = uiState.anime.toImmutableList(),
                onMovieClick = { movie ->
                    scope.launch {
                        // The click runs in a coroutine because id resolution suspends; when no
                        // TMDB id comes back, nothing is opened and only a warning is logged under
                        // tag.
                        resolveAndOpenMovie(
                                movie = movie,
                                viewModel = viewModel,
                                onMovieClick = onMovieClick,
                                tag = tag
                        )
                    }
                },
                onCollapseLastTrailingToLeft = { },
                focusedIndex = 2,
                dismissFocusDirection = 4,
                isInitialRow = true,
                needsScroll = false,
                testTag = "search_anime_row",
                cardType = CardType.POSTER,
                cardSize = CardSize.SMALL,
                rawFocusBefore = focusAboveAnimeRow,
                rawFocusAfter = focusBelowAnimeRow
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
