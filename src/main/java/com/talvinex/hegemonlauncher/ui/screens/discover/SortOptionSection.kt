/*
 * Lays out one focusable chip per SortOption in rows of three and wires each chip's D-pad
 * neighbors by computing focus ids from its position. A chip's id is filter_sort_option_N, where N
 * is the option's index in SortOption.values(). The top row points up to the content-type chips,
 * and any chip with no chip below it points down to a genre chip chosen by content type. Clicking
 * a chip stores its option as criteria.sortBy.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

@Composable
internal fun SortOptionSection(criteria: MutableState<DiscoveryCriteria>) {
    // Keying on the content type starts a fresh group when the type changes, so the remembered
    // click lambdas are recreated under the new key.
    key(criteria.value.contentType) {
      val maxPerRow = 3
      val sortOptions = SortOption.values().toList()
      val optionTexts =
          mapOf(
              SortOption.POPULARITY_DESC to stringResource(R.string.sort_popularity),
              SortOption.RATING_DESC to stringResource(R.string.sort_rating),
              SortOption.RELEASE_DATE_DESC to stringResource(R.string.sort_release_date),
              SortOption.TITLE_ASC to stringResource(R.string.sort_title),
              SortOption.UPCOMING to stringResource(R.string.sort_upcoming))

      // Column with 8dp spacing between the rows
      val spacing = 8.dp
      Column(verticalArrangement = Arrangement.spacedBy(spacing)) {
      for ((rowIndex, rowOptions) in
      sortOptions.toList().chunked(maxPerRow).withIndex()) {
        // Row with 8dp spacing between the chips
        Row(horizontalArrangement = Arrangement.spacedBy(spacing)) {
        for ((index, sortOption) in rowOptions.withIndex()) {
          // With five options the rows are [0,1,2] and [3,4]; the second chip of row 1 gets
          // globalIndex 1*3+1 = 4.
          val globalIndex = rowIndex * maxPerRow + index

          val customActions =
              mutableMapOf<NavigationDirection, String>()

          if (index > 0) {
            customActions[NavigationDirection.LEFT] =
                "filter_sort_option_${globalIndex - 1}"
          }
          if (index < rowOptions.size - 1) {
            customActions[NavigationDirection.RIGHT] =
                "filter_sort_option_${globalIndex + 1}"
          }

          if (rowIndex > 0) {
            val previousRowIndex = (rowIndex - 1) * maxPerRow + index
            if (previousRowIndex < sortOptions.size) {
              customActions[NavigationDirection.UP] =
                  "filter_sort_option_$previousRowIndex"
            }
          } else {
            // Only the first chip of the top row goes up to the movies chip; every other top-row
            // chip goes up to the TV chip.
            customActions[NavigationDirection.UP] =
                if (index == 0) "filter_content_type_movies"
                else "filter_content_type_tv"
          }

          // The chip directly below has index + 3; for option 2 that is 5, past the last option,
          // so it falls through to the genre target, as do options 3 and 4.
          val nextRowIndex = (rowIndex + 1) * maxPerRow + index
          if (nextRowIndex < sortOptions.size) {
            customActions[NavigationDirection.DOWN] =
                "filter_sort_option_$nextRowIndex"
          } else {
            customActions[NavigationDirection.DOWN] =
                if (criteria.value.contentType ==
                    ContentType.MOVIES)
                    "filter_genre_28"
                else "filter_genre_10759"
          }

          val selected = criteria.value.sortBy == sortOption
          // Keyed by the option so each chip's lambda is tied to its own option; it copies
          // criteria.value at click time, so other fields set meanwhile are kept.
          val onClick = remember(sortOption) {
            {
              criteria.value =
                  criteria.value.copy(
                      sortBy = sortOption)
            }
          }
          // Options missing from optionTexts fall back to their displayName.
          FilterChip(
              selected = selected,
              onClick = onClick,
              label = optionTexts[sortOption] ?: sortOption.displayName,
              focusId = "filter_sort_option_$globalIndex",
              neighbors = customActions)
        }
        }
      }
      }
    }
}
