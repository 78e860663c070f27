/*
 * Draws one filter chip for one index of the row. It checks the filter against the active set to
 * pick the chip's background colour and font weight. A tap is passed to onFilterToggled, and
 * nothing is changed here.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

internal class AdditionalFiltersItemContent(
    private val availableFilters: List<AdditionalFilter>,
    private val activeFilters: Set<AdditionalFilter>,
    private val onFilterToggled: (AdditionalFilter) -> Unit,
) {
    /**
     * The LazyItemScope receiver means this can only be called inside a lazy list item, as
     * AdditionalFiltersContent does. The index must fall within availableFilters or the lookup
     * throws.
     */
    @Composable
    fun LazyItemScope.content(index: Int) {
        val filter = availableFilters[index]
        // Membership uses the set's equality, so any equal filter instance counts as active.
        val isActive = activeFilters.contains(filter)
        // Focus ids follow position, so index 3 gets "filter_3", and every chip shares the one
        // discover area id.
        TextButton(
            onClick = { onFilterToggled(filter) },
            modifier = Modifier.tvFocusable(focusId = "filter_$index", areaId = "discover_content_area", onFocusChanged = {}),
            shape = Shp.chip,
            colors = ButtonDefaults.textButtonColors(
                containerColor = if (isActive) Pal.accent else surfaceColor(Pal.surface),
                contentColor = Pal.textPrimary,
            ),
        ) { Text(text = filter.displayName, fontSize = 14.sp, fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal) }
    }
}
