/*
 * Renders a person's directing credits as one small-card MovieRow with a 16dp gap after it, as a
 * callable object invoked from a lazy list item. Each call reads the title, credits and loading
 * flag from their states, so it recomposes when any of them changes. It places the row by the
 * "directing" key in rowOrder and gives MovieRow remembered click and focus-subtitle callbacks
 * that stay the same instances across recompositions.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel
import kotlinx.collections.immutable.toImmutableList

class DirectingMovieRowItem(
    private val personId: Int,
    private val onMovieClick: (Int, String) -> Unit,
    private val viewModel: PersonDetailViewModel,
    private val context: Context,
    private val totalRows: Int,
    private val directingTitle: MutableState<String>,
    private val directingCredits: State<List<String>>,
    private val rowOrder: List<String>,
    private val isLoading: State<Boolean>
) {
    @Composable
    operator fun invoke(
        lazyItem: LazyItemScope
    ) {
        val localTitle = directingTitle.value
        val localMovies = (directingCredits.value.toImmutableList())

        // Rows missing from the order fall back to the first position
        val directingIndex = rowOrder.indexOf("directing").coerceAtLeast(0)
        Box(modifier = Modifier) {
            MovieRow(
                title = localTitle,
                movies = localMovies,
                onMovieClick = remember(onMovieClick) {
                    // Wraps the click callback with 5, where the TV-show row uses 4 and writing
                    // uses 6; keyed only on onMovieClick, so only a new lambda rebuilds the
                    // wrapper.
                    FocusedArgFunction(5, onMovieClick)
                },
                onFocusSubtitleUpdate = remember(viewModel, context) {
                    // Gets directingTitle itself rather than its value, so the updater and the row
                    // header share one state; subtileRow 2 sits between TV shows at 1 and writing
                    // at 3.
                    MovieSubtitleUpdater(viewModel = viewModel, context = context, title = directingTitle, subtileRow = 2)
                },
                rowIndex = directingIndex,
                totalRows = totalRows,
                cardSize = CardSize.SMALL,
                sectionKey = "movie_row_$personId",
                isLoading = isLoading.value,
                titleMaxLines = 2
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}
