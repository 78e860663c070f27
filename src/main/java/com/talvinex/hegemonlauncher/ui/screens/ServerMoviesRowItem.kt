/*
 * Renders the server search results as the top poster row, directly under the search field. Its
 * down target is the first non-empty row among movies, TV shows, anime and people. A click on an
 * item tagged with sourceList "original", or whose id appears in serverOriginals, stores it as
 * pendingOriginalMovie on the hosting MainActivity and calls finishAffinity. Any other item goes
 * to onMovieClick. The instance forwards calls as a three-argument function to content, so it can
 * be a lazy item's body.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import kotlinx.collections.immutable.toImmutableList

internal class ServerMoviesRowItem(
    private val uiState: SearchScreenUIState,
    private val serverOriginals: State<List<Movie>>,
    private val context: Context,
    private val onMovieClick: (Movie) -> Unit,
    private val serverMovies: State<List<Movie>>
) : Function3<LazyItemScope, Composer, Int, Unit> {

    internal val content: @Composable LazyItemScope.() -> Unit = {
        // Row below the server row: movies > tv shows > anime > people > search field
        val focusAfter = when {
            // Example: with only anime and people present, the third branch wins and moving down
            // lands on the anime row.
            uiState.movies.isNotEmpty()  -> rowLabel(0, "search_row")
            uiState.tvShows.isNotEmpty() -> rowLabel(1, "search_row")
            uiState.anime.isNotEmpty()   -> rowLabel(2, "search_anime_row")
            uiState.people.isNotEmpty()  -> "search_people_0"
            else -> "search_field"
        }
        MovieRow(
                title = stringResource(R.string.search_on_your_servers),
                movies = serverMovies.value.toImmutableList(),
                onMovieClick = {
                    if (it.sourceList == "original") {
                        (context as? MainActivity)?.pendingOriginalMovie = it
                        (context as? MainActivity)?.finishAffinity()
                    } else if (serverOriginals.value.any { o -> o.id == it.id }) {
                        (context as? MainActivity)?.pendingOriginalMovie = it
                        (context as? MainActivity)?.finishAffinity()
                    } else {
                        // Reached only when the item is neither tagged original nor listed in
                        // serverOriginals. For originals, a context that is not a MainActivity
                        // makes both safe calls do nothing, so that click has no effect.
                        onMovieClick(it)
                    }
                },
                onCollapseLastTrailingToLeft = { },
                focusedIndex = 4,
                dismissFocusDirection = 5,
                isInitialRow = true,
                needsScroll = false,
                testTag = "search_server_row",
                cardType = CardType.POSTER,
                cardSize = CardSize.SMALL,
                rawFocusBefore = "search_field",
                rawFocusAfter = focusAfter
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
