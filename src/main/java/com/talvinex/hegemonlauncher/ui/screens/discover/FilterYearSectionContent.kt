/*
 * Renders the year part of the discovery filter panel: three chips choose between a single year, a
 * decade or a from/to range, and below them a dropdown picker for the chosen mode is shown. All
 * selections live in MutableState holders passed in by the caller, so writes here are seen by the
 * rest of the panel. Two effects keep derived state in step: one picks which picker the chips
 * navigate down to, the other copies a single year or a decade into yearFrom/yearTo. Every control
 * gets a TV focus id and explicit D-pad neighbors. When the sort is UPCOMING, clicks are ignored
 * and the pickers are disabled.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassDropdownMenu
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinButton

/**
 * Content of the year filter section: year filter type chips followed by the
 * picker that matches the selected type (single year, decade or year range).
 */
@Composable
internal fun ColumnScope.FilterYearSectionContent(
    criteria: MutableState<DiscoveryCriteria>,
    yearFilterType: MutableState<YearFilterType>,
    selectedYear: MutableState<String>,
    selectedDecade: MutableState<String>,
    yearFrom: MutableState<String>,
    yearTo: MutableState<String>,
    ratingFilterType: MutableState<RatingFilterType>,
) {
    // Read once per composition; every chip and picker click handler checks this flag, so an
    // UPCOMING sort freezes the year selection without hiding it.
    val isUpcomingSort = criteria.value.sortBy == SortOption.UPCOMING
    // Inclusive range from 1950 to 2026, reversed so the newest year comes first: 77 entries with
    // 2026 at index 0 and 1950 last; step 1 is the same as the default step.
    val yearRange = (1950..2026 step 1).toList().reversed()
    // Labels such as "1990s"; the effect below recovers the start year from the first four
    // characters.
    val decades = decadeOptions
    // Focus id of the picker below the type chips, used as their DOWN neighbor
    var yearInputId by remember { mutableStateOf("filter_year_single") }

    // Runs after composition whenever the mode changes, so yearInputId and the chips' DOWN target
    // catch up one recomposition after the mode switch.
    LaunchedEffect(yearFilterType.value) {
        yearInputId = when (yearFilterType.value) {
            YearFilterType.SINGLE -> "filter_year_single"
            YearFilterType.DECADE -> "filter_year_decade"
            // In range mode the chips lead down to the left-hand "from" picker; the "to" picker is
            // reached from there with RIGHT.
            YearFilterType.RANGE -> "filter_year_from"
        }
    }

    // Keeps the from/to years in sync with the single year or decade selection
    LaunchedEffect(yearFilterType.value, selectedYear.value, selectedDecade.value) {
        // Results flow one way into yearFrom/yearTo, which always hold the bounds for the current
        // mode, so code reading only from/to sees a usable range in every mode.
        when (yearFilterType.value) {
            // An empty year leaves from/to as they were; this is the state right after switching
            // to single mode, because the other chips clear selectedYear. Example: choosing 2001
            // sets yearFrom = yearTo = "2001".
            YearFilterType.SINGLE -> selectedYear.value.takeIf { it.isNotEmpty() }?.let { year ->
                yearFrom.value = year
                yearTo.value = year
            }
            YearFilterType.DECADE -> {
                // The decade must match a list entry exactly; "1990s".take(4) gives "1990", parsed
                // as 1990. An empty or unknown label gives null and leaves from/to untouched.
                val decadeStart = decades.firstOrNull { it == selectedDecade.value }?.take(4)?.toIntOrNull()
                if (decadeStart != null) {
                    yearFrom.value = decadeStart.toString()
                    // The upper bound is inclusive: 1990 + 9 gives 1999, so the 1990s cover 1990
                    // to 1999.
                    yearTo.value = (decadeStart + 9).toString()
                }
            }
            // In range mode the two dropdowns write yearFrom/yearTo themselves, and this effect
            // must not overwrite them.
            YearFilterType.RANGE -> Unit
        }
    }

    // Focus id of the rating type control that follows this section
    val ratingTypeLabel = when (ratingFilterType.value) {
        // Each picker's DOWN neighbor follows the rating mode currently shown, so the focus target
        // exists whichever rating control is on screen.
        RatingFilterType.QUALITY -> "filter_rating_type_quality"
        RatingFilterType.RANGE -> "filter_rating_type_range"
    }

    // Three children at 8dp spacing plus the 8dp Spacer put 24dp between the chip row and the
    // picker.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Keying on yearInputId makes Compose drop and rebuild all three chips whenever the
            // picker id changes, so each chip is composed afresh with its new DOWN neighbor.
            key(yearInputId) {
                // The UP neighbor of every chip is the first theme keyword, so THEME_KEYWORDS must
                // not be empty; first() throws on an empty list.
                FilterItem(
                    selected = yearFilterType.value == YearFilterType.SINGLE,
                    onClick = {
                        if (!isUpcomingSort) {
                            yearFilterType.value = YearFilterType.SINGLE
                            // Clearing the decade means a later return to decade mode shows a
                            // blank picker until one is chosen again; from/to keep the old decade
                            // bounds until a year is picked.
                            selectedDecade.value = ""
                        }
                    },
                    label = stringResource(R.string.filter_year),
                    id = "filter_year_type_single",
                    neighbors = mapOf(
                        NavigationDirection.RIGHT to "filter_year_type_decade",
                        NavigationDirection.UP to "filter_theme_${themeKeywords.first().id}",
                        NavigationDirection.DOWN to yearInputId,
                    ),
                )

                FilterItem(
                    selected = yearFilterType.value == YearFilterType.DECADE,
                    onClick = {
                        if (!isUpcomingSort) {
                            yearFilterType.value = YearFilterType.DECADE
                            // Clearing the year stops the sync effect from copying a stale single
                            // year into from/to once a decade is chosen.
                            selectedYear.value = ""
                        }
                    },
                    label = stringResource(R.string.filter_decade),
                    id = "filter_year_type_decade",
                    neighbors = mapOf(
                        NavigationDirection.LEFT to "filter_year_type_single",
                        NavigationDirection.RIGHT to "filter_year_type_range",
                        NavigationDirection.UP to "filter_theme_${themeKeywords.first().id}",
                        NavigationDirection.DOWN to yearInputId,
                    ),
                )

                FilterItem(
                    selected = yearFilterType.value == YearFilterType.RANGE,
                    onClick = {
                        if (!isUpcomingSort) {
                            // Both single-mode selections are cleared but from/to are kept, so the
                            // range starts from the last derived bounds: after picking the 1990s,
                            // range mode opens at 1990 - 1999.
                            yearFilterType.value = YearFilterType.RANGE
                            selectedYear.value = ""
                            selectedDecade.value = ""
                        }
                    },
                    label = stringResource(R.string.filter_range),
                    id = "filter_year_type_range",
                    neighbors = mapOf(
                        NavigationDirection.LEFT to "filter_year_type_decade",
                        NavigationDirection.UP to "filter_theme_${themeKeywords.first().id}",
                        NavigationDirection.DOWN to yearInputId,
                    ),
                )
            }
        }

        Spacer(Modifier.height(8.dp))

        // Each branch remembers its own expanded and focused flags; leaving a branch discards
        // them, so a menu left open is closed when the mode changes.
        when (yearFilterType.value) {
            YearFilterType.SINGLE -> {
                var expanded by remember { mutableStateOf(false) }
                Box(modifier = Modifier.fillMaxWidth()) {
                    var focused by remember { mutableStateOf(false) }
                    // The click is handled both by the button and by the focus modifier's activate
                    // callback, and both paths check isUpcomingSort, so neither a touch nor a
                    // remote press opens the menu during an UPCOMING sort.
                    SkinButton(
                        onClick = { if (!isUpcomingSort) expanded = true },
                        modifier = Modifier.fillMaxWidth().tvFocusable(
                            id = "filter_year_single",
                            groupId = "filter_panel_area",
                            neighbors = mapOf(
                                NavigationDirection.UP to "filter_year_type_single",
                                NavigationDirection.DOWN to ratingTypeLabel,
                            ),
                            onClick = { if (!isUpcomingSort) expanded = true },
                            onFocusChanged = { focused = it },
                            isDefaultFocus = false,
                        ),
                        enabled = !isUpcomingSort,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = glassColor(Pal.surface),
                            contentColor = Pal.text,
                        ),
                        border = BorderStroke(
                            if (focused) 2.dp else 1.dp,
                            if (focused) Pal.text else Pal.border,
                        ),
                    ) {
                        // The button label is the raw selection, so it is blank until a year is
                        // chosen.
                        Text(text = selectedYear.value)
                    }
                    GlassDropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { expanded = false },
                        modifier = Modifier.heightIn(max = 300.dp).background(glassColor(Pal.surface)),
                    ) {
                        yearRange.forEach { year ->
                            DropdownMenuItem(
                                text = { Text(year.toString()) },
                                onClick = {
                                    selectedYear.value = year.toString()
                                    expanded = false
                                },
                            )
                        }
                    }
                }
            }
            YearFilterType.DECADE -> {
                var expanded by remember { mutableStateOf(false) }
                Box(modifier = Modifier.fillMaxWidth()) {
                    var focused by remember { mutableStateOf(false) }
                    SkinButton(
                        onClick = { if (!isUpcomingSort) expanded = true },
                        modifier = Modifier.fillMaxWidth().tvFocusable(
                            id = "filter_year_decade",
                            groupId = "filter_panel_area",
                            neighbors = mapOf(
                                NavigationDirection.UP to "filter_year_type_decade",
                                NavigationDirection.DOWN to ratingTypeLabel,
                            ),
                            onClick = { if (!isUpcomingSort) expanded = true },
                            onFocusChanged = { focused = it },
                            isDefaultFocus = false,
                        ),
                        enabled = !isUpcomingSort,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = glassColor(Pal.surface),
                            contentColor = Pal.text,
                        ),
                        border = BorderStroke(
                            if (focused) 2.dp else 1.dp,
                            if (focused) Pal.text else Pal.border,
                        ),
                    ) {
                        Text(text = selectedDecade.value)
                    }
                    GlassDropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { expanded = false },
                        modifier = Modifier.background(glassColor(Pal.surface)),
                    ) {
                        decades.forEach { decade ->
                            DropdownMenuItem(
                                text = { Text(decade) },
                                onClick = {
                                    selectedDecade.value = decade
                                    expanded = false
                                },
                            )
                        }
                    }
                }
            }
            YearFilterType.RANGE -> {
                // Separate flags for each side, so opening one menu never opens the other.
                var fromExpanded by remember { mutableStateOf(false) }
                var toExpanded by remember { mutableStateOf(false) }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Both sides take weight 1f, so they split the row equally around the dash.
                    Box(modifier = Modifier.weight(1f)) {
                        var fromFocused by remember { mutableStateOf(false) }
                        SkinButton(
                            onClick = { if (!isUpcomingSort) fromExpanded = true },
                            modifier = Modifier.fillMaxWidth().tvFocusable(
                                id = "filter_year_from",
                                groupId = "filter_panel_area",
                                neighbors = mapOf(
                                    NavigationDirection.RIGHT to "filter_year_to",
                                    NavigationDirection.UP to "filter_year_type_range",
                                    NavigationDirection.DOWN to ratingTypeLabel,
                                ),
                                onClick = { if (!isUpcomingSort) fromExpanded = true },
                                onFocusChanged = { fromFocused = it },
                                isDefaultFocus = false,
                            ),
                            enabled = !isUpcomingSort,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = glassColor(Pal.surface),
                                contentColor = Pal.text,
                            ),
                            border = BorderStroke(
                                if (fromFocused) 2.dp else 1.dp,
                                if (fromFocused) Pal.text else Pal.border,
                            ),
                        ) {
                            Text(text = yearFrom.value)
                        }
                        GlassDropdownMenu(
                            expanded = fromExpanded,
                            onDismissRequest = { fromExpanded = false },
                            modifier = Modifier.heightIn(max = 300.dp).background(glassColor(Pal.surface)),
                        ) {
                            yearRange.forEach { year ->
                                DropdownMenuItem(
                                    text = { Text(year.toString()) },
                                    onClick = {
                                        yearFrom.value = year.toString()
                                        fromExpanded = false
                                    },
                                )
                            }
                        }
                    }

                    // Plain separator between the two bounds; it is not focusable and is skipped
                    // by D-pad navigation.
                    Text("-", color = Pal.text)

                    Box(modifier = Modifier.weight(1f)) {
                        var toFocused by remember { mutableStateOf(false) }
                        SkinButton(
                            onClick = { if (!isUpcomingSort) toExpanded = true },
                            modifier = Modifier.fillMaxWidth().tvFocusable(
                                id = "filter_year_to",
                                groupId = "filter_panel_area",
                                neighbors = mapOf(
                                    NavigationDirection.LEFT to "filter_year_from",
                                    NavigationDirection.UP to "filter_year_type_range",
                                    NavigationDirection.DOWN to ratingTypeLabel,
                                ),
                                onClick = { if (!isUpcomingSort) toExpanded = true },
                                onFocusChanged = { toFocused = it },
                                isDefaultFocus = false,
                            ),
                            enabled = !isUpcomingSort,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = glassColor(Pal.surface),
                                contentColor = Pal.text,
                            ),
                            border = BorderStroke(
                                if (toFocused) 2.dp else 1.dp,
                                if (toFocused) Pal.text else Pal.border,
                            ),
                        ) {
                            Text(text = yearTo.value)
                        }
                        GlassDropdownMenu(
                            expanded = toExpanded,
                            onDismissRequest = { toExpanded = false },
                            modifier = Modifier.heightIn(max = 300.dp).background(glassColor(Pal.surface)),
                        ) {
                            yearRange.forEach { year ->
                                DropdownMenuItem(
                                    text = { Text(year.toString()) },
                                    onClick = {
                                        yearTo.value = year.toString()
                                        toExpanded = false
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// Decade labels start with their first year ("1990s"), as the range effect above reads them.
private val decadeOptions = FILTER_DECADE_OPTIONS.map { "${it.second.first}s" }
/**
 * Only the first keyword's id is used here, as the UP target of the year chips.
 */
private val themeKeywords = THEME_KEYWORDS

// The chip and focus names this file's composables use, mapped onto the shared API.
@Composable
private fun FilterItem(
    selected: Boolean, onClick: () -> Unit, label: String, id: String, neighbors: Map<NavigationDirection, String>
) = FilterChip(selected = selected, onClick = onClick, label = label, focusId = id, neighbors = neighbors)

/**
 * Maps this file's parameter names onto the shared focus modifier: id to focusId, groupId to
 * areaId, neighbors to navigationRules and onClick to onActivate. The call sites above use the
 * names id and groupId, so they resolve to this private overload.
 */
private fun Modifier.tvFocusable(
    id: String, groupId: String, neighbors: Map<NavigationDirection, String>, onClick: () -> Unit,
    onFocusChanged: (Boolean) -> Unit, isDefaultFocus: Boolean
): Modifier = tvFocusable(focusId = id, areaId = groupId, navigationRules = neighbors,
    onFocusChanged = onFocusChanged, onActivate = onClick)
