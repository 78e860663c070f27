/*
 * Shows movies similar to the current one as a single titled row on the movie detail screen,
 * inside a box that records its position under a per-movie key. Focus IDs come from the movie ID,
 * and a click passes the chosen movie's id back.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import kotlinx.collections.immutable.toImmutableList

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator

@Composable
fun SimilarMoviesSection(
    similarMovies: List<Movie>,
    isLoading: Boolean,
    movieId: String,
    onMovieClick: (String) -> Unit,
    nextBelowFocusId: String?,
) {
    // Without an explicit target below, focus falls back to the first cast member.
    val focusId =
        nextBelowFocusId ?: FocusIdGenerator.buildFocusId(movieId, "cast_member_0")
    // The row's own focus ID is scoped by movieId, so each detail screen builds a distinct one.
    val sectionFocusId = FocusIdGenerator.buildFocusId(movieId, "similar_row")
    
    Box(
        modifier = Modifier.trackPosition("section_similar_${movieId}"),
        propagateMinConstraints = false,
    ) {
         // The loading state shows only while loading with an empty list, so already present
         // movies stay visible during a reload.
         MovieRow(
             title = stringResource(R.string.similar_content),
             movies = similarMovies.toImmutableList(),
             onMovieClick = { onMovieClick(it.id) },
             rowIndex = 0, rowCount = 1,
             rowId = sectionFocusId,
             nextRowFocusId = focusId,
             isLoading = isLoading && similarMovies.isEmpty(),
         )
    }
}
