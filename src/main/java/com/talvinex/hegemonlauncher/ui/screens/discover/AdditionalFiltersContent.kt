/*
 * Draws a titled, horizontally scrolling row of toggle chips, one for each entry in
 * availableFilters. Item keys, content types and the drawing of each chip are handed to the helper
 * function classes in this package. Nothing is stored here, so a chip changes its look only when
 * the caller recomposes with a new activeFilters set.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Additional filters section content. */
internal class AdditionalFiltersContent(
    private val availableFilters: List<AdditionalFilter>,
    private val activeFilters: Set<AdditionalFilter>,
    private val onFilterToggled: (AdditionalFilter) -> Unit,
) {
    /**
     * The operator lets callers write content() instead of content.invoke(). All three constructor
     * values are read again on each composition.
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.additional_filters),
                modifier = Modifier.padding(bottom = 12.dp),
                color = Pal.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold,
            )
            LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Keys join the name and the position, so two filters with the same displayName
                // still get distinct keys, such as "Action_0" and "Action_1". Moving a filter to
                // another index gives it a new key.
                items(
                    count = availableFilters.size,
                    key = AdditionalFiltersKeyFunction(availableFilters) { index, filter -> "${filter.displayName}_$index" },
                    contentType = AdditionalFiltersContentTypeFunction(availableFilters),
                ) { index ->
                    with(AdditionalFiltersItemContent(availableFilters, activeFilters, onFilterToggled)) { content(index) }
                }
            }
        }
    }
}
