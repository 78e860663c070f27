package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

@Composable
internal fun ContentTypeSection(
    criteria: MutableState<DiscoveryCriteria>,
    selectedGenres: MutableState<Set<Int>>,
) {
    // Row layout with 8dp spacing between the chips
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
      val moviesSelected = criteria.value.contentType == ContentType.MOVIES
      // Created once and cached. It reads criteria.value at click time, so it never goes stale
      // and needs no key.
      val onMoviesClick = remember {
        // Switching type clears the genres in both criteria and selectedGenres, so no genre
        // picked under the other type survives.
        {
          criteria.value =
              criteria.value.copy(
                  contentType = ContentType.MOVIES,
                  genres = emptyList())
          selectedGenres.value = emptySet<Int>()
        }
      }
      // RIGHT leads to the TV chip and DOWN to sort option 0. These tags must match the ids that
      // SortOptionSection builds.
      FilterChip(
          selected = moviesSelected,
          onClick = onMoviesClick,
          label = stringResource(R.string.movies),
          focusId = "filter_content_type_movies",
          neighbors = mapOf(
              NavigationDirection.RIGHT to "filter_content_type_tv",
              NavigationDirection.DOWN to "filter_sort_option_0"))

      val tvSelected = criteria.value.contentType == ContentType.TV_SHOWS
      val onTvClick = remember {
        {
          criteria.value =
              criteria.value.copy(
                  contentType = ContentType.TV_SHOWS, genres = emptyList())
          selectedGenres.value = emptySet<Int>()
        }
      }
      // Mirrors the movies chip. Sort option 1 sits below this chip, so DOWN leads there.
      FilterChip(
          selected = tvSelected,
          onClick = onTvClick,
          label = stringResource(R.string.tv_shows),
          focusId = "filter_content_type_tv",
          neighbors = mapOf(
              NavigationDirection.LEFT to "filter_content_type_movies",
              NavigationDirection.DOWN to "filter_sort_option_1"))
    }
}
