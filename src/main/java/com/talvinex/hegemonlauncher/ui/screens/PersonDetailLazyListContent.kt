/*
 * Builds the item list of the person detail LazyColumn in a fixed top-to-bottom order: back
 * header, profile with known-for, then movies, TV shows, directing and writing rows, and a bottom
 * spacer. Callers pass in the shared states, viewModel, navigation callback, itemWidth and
 * posterLoader, and every row receives the same ones. Each credit row also gets its own
 * MutableIntState focus index, which the caller owns.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel

/**
 * Content of the person detail LazyColumn: back header, profile, one row per
 * non-empty credit list, and a bottom spacer.
 */
internal fun androidx.compose.foundation.lazy.LazyListScope.PersonDetailLazyListContent(
    onBack: () -> Unit,
    backState: State<*>,
    personId: Int,
    context: Context,
    profileFocusIndex: MutableIntState,
    knownForState: State<*>,
    biographyState: State<*>,
    profileState: State<*>,
    castState: State<*>,
    crewState: State<*>,
    navigation: (Int, String) -> Unit,
    viewModel: PersonDetailViewModel,
    itemWidth: Int,
    knownForFocusIndex: MutableIntState,
    posterLoader: List<*>,
    knownFor: State<*>,
    moviesState: State<List<*>>,
    moviesFocusIndex: MutableIntState,
    tvShowsState: State<List<*>>,
    tvShowsFocusIndex: MutableIntState,
    directingState: State<List<*>>,
    directingFocusIndex: MutableIntState,
    writingState: State<List<*>>,
    writingFocusIndex: MutableIntState
): Unit  {
    // Every item uses a fixed string key that must stay unique in this list, because duplicate
    // keys make LazyColumn throw. With keys, an item keeps its identity when credit rows above or
    // below it appear or disappear.
    item(key = "header_back") {
        HeaderBackButton(
            onBack = onBack,
            backState = backState
        )
    }

    // ========== PERSON PROFILE ==========
    item(key = "profile_knownfor") {
        // Emitted unconditionally. It receives the biography, profile, cast and crew states
        // alongside both knownForState and knownFor, so any empty-data handling is left to
        // ProfileAndKnownFor.
        ProfileAndKnownFor(
            personId = personId,
            context = context,
            profileFocusIndex = profileFocusIndex,
            knownForState = knownForState,
            backState = backState,
            biographyState = biographyState,
            profileState = profileState,
            castState = castState,
            crewState = crewState,
            navigation = navigation,
            viewModel = viewModel,
            itemWidth = itemWidth,
            knownForFocusIndex = knownForFocusIndex,
            posterLoader = posterLoader,
            knownFor = knownFor
        )
    }

    // The list value is read while the items are being declared, so an empty movies list adds no
    // item at all rather than an empty row. If the list later gains entries, the row is added
    // after the profile.
    if (moviesState.value.isNotEmpty()) {
        item(key = "movies_row") {
            MoviesRow(
                personId = personId,
                navigation = navigation,
                viewModel = viewModel,
                context = context,
                itemWidth = itemWidth,
                focusIndex = moviesFocusIndex,
                moviesState = moviesState,
                posterLoader = posterLoader,
                knownFor = knownFor
            )
        }
    }

    // Same rule as the movies row. tvShowsFocusIndex is a separate state, so this row never shares
    // a focus value with another row.
    if (tvShowsState.value.isNotEmpty()) {
        item(key = "tvshows_row") {
            TvShowsRow(
                personId = personId,
                navigation = navigation,
                viewModel = viewModel,
                context = context,
                itemWidth = itemWidth,
                focusIndex = tvShowsFocusIndex,
                tvShowsState = tvShowsState,
                posterLoader = posterLoader,
                knownFor = knownFor
            )
        }
    }

    // Only added when there is at least one directing credit.
    if (directingState.value.isNotEmpty()) {
        item(key = "directing_row") {
            DirectingRow(
                personId = personId,
                navigation = navigation,
                viewModel = viewModel,
                context = context,
                itemWidth = itemWidth,
                focusIndex = directingFocusIndex,
                directingState = directingState,
                posterLoader = posterLoader,
                knownFor = knownFor
            )
        }
    }

    // Only added when there is at least one writing credit, and it always follows directing when
    // both are present.
    if (writingState.value.isNotEmpty()) {
        item(key = "writing_row") {
            WritingRow(
                personId = personId,
                navigation = navigation,
                viewModel = viewModel,
                context = context,
                itemWidth = itemWidth,
                focusIndex = writingFocusIndex,
                writingState = writingState,
                posterLoader = posterLoader,
                knownFor = knownFor
            )
        }
    }

    // Always emitted last, so the list ends with 24dp of empty space below whichever row comes
    // last.
    item(key = "bottom_spacer") {
        Spacer(modifier = Modifier.height(24.dp))
    }
}
