/*
 * Builds the scrolling body of a person detail screen: invoke assembles a
 * PersonDetailLazyListContent from the screen's states and callbacks, remembers it, and passes it
 * as the content of a full-size LazyColumn driven by the supplied LazyListState. States go through
 * as State objects rather than read values, so the list content reads them itself and picks up
 * later changes without this object being rebuilt.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel

/**
 * Only forwards a person screen's states and callbacks; it reads none of their values itself.
 */
class PersonDetailContent(
    private val lazyListState: LazyListState,
    private val onBackClick: () -> Unit,
    private val currentFocusId: MutableState<String>,
    private val personId: Int,
    private val context: Context,
    private val profilePath: State<String>,
    private val name: State<String>,
    private val formattedBirthInfo: State<String>,
    private val formattedDeathInfo: State<String>,
    private val knownForMovies: State<List<String>>,
    private val rowOrder: List<String>,
    private val isLoading: State<Boolean>,
    private val onMovieClick: (Int, String) -> Unit,
    private val viewModel: PersonDetailViewModel,
    private val totalRows: Int,
    private val actingMovieCredits: State<List<String>>,
    private val actingTVCredits: State<List<String>>,
    private val directingCredits: State<List<String>>,
    private val writingCredits: State<List<String>>,
    private val showBiographyDialog: MutableState<Boolean>,
    private val knownForTitle: MutableState<String>,
    private val moviesTitle: MutableState<String>,
    private val tvShowsTitle: MutableState<String>,
    private val directingTitle: MutableState<String>,
    private val writingTitle: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // The keys cover every constructor value except lazyListState, showBiographyDialog and the
        // five title states. Because State holders are keys and not their values, a change inside
        // a state reuses the cached content, and only swapping in a new holder or callback
        // rebuilds it.
        val content = remember(
            onBackClick, currentFocusId, personId, context, profilePath, name,
            formattedBirthInfo, formattedDeathInfo, knownForMovies, rowOrder, isLoading,
            onMovieClick, viewModel, totalRows, actingMovieCredits, actingTVCredits,
            directingCredits, writingCredits
        ) {
            // Passed straight to LazyColumn as content, so this object must work as a
            // LazyListScope receiver function.
            PersonDetailLazyListContent(
                onBackClick = onBackClick,
                currentFocusId = currentFocusId,
                personId = personId,
                context = context,
                showBiographyDialog = showBiographyDialog,
                profilePath = profilePath,
                name = name,
                formattedBirthInfo = formattedBirthInfo,
                formattedDeathInfo = formattedDeathInfo,
                knownForMovies = knownForMovies,
                onMovieClick = onMovieClick,
                viewModel = viewModel,
                totalRows = totalRows,
                knownForTitle = knownForTitle,
                rowOrder = rowOrder,
                isLoading = isLoading,
                actingMovieCredits = actingMovieCredits,
                moviesTitle = moviesTitle,
                actingTVCredits = actingTVCredits,
                tvShowsTitle = tvShowsTitle,
                directingCredits = directingCredits,
                directingTitle = directingTitle,
                writingCredits = writingCredits,
                writingTitle = writingTitle,
            )
        }
        // Scroll position lives in the external lazyListState, which is not a remember key, so
        // rebuilding the content leaves it untouched.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            state = lazyListState,
            content = content
        )
    }
}
