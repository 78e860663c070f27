/*
 * Draws the runtime part of the discover filter panel: two chips choose between a named runtime
 * category and a from/to minute range, and below them either one category dropdown or two numeric
 * dropdowns is shown. All editable state arrives as MutableState from the caller, so every pick
 * made here is written straight into state the caller owns, while criteria is only read, to pick
 * the movie or TV lists. Two LaunchedEffects keep that state consistent: one points the chips'
 * DOWN navigation at whichever control is on screen, the other clears values that do not fit
 * category mode. Each control registers through tvFocusable in the "filter_panel_area" collection
 * with explicit neighbour ids, so D-pad movement depends on those string ids matching across the
 * panel. Private wrappers at the end map this file's parameter names onto the shared FilterChip,
 * tvFocusable and DropdownMenuItem calls.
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
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassDropdownMenu
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinButton

/**
 * Runs as a ColumnScope extension so it can be placed directly in the panel's column; the five
 * states are hoisted, so mode, category and range survive this composable leaving and re-entering
 * composition as long as the caller keeps them.
 */
@Composable
internal fun ColumnScope.FilterSectionContent(
    runtimeFilterTypeState: MutableState<RuntimeFilterType>,
    criteriaState: MutableState<DiscoveryCriteria>,
    selectedCategoryState: MutableState<String>,
    runtimeFromState: MutableState<String>,
    runtimeToState: MutableState<String>
) {
    // Property delegation makes each assignment below write through to the caller's MutableState;
    // criteria is a val because this section never changes it.
    var runtimeFilterType by runtimeFilterTypeState
    val criteria by criteriaState
    var selectedCategory by selectedCategoryState
    var runtimeFrom by runtimeFromState
    var runtimeTo by runtimeToState

    // Focus target below the runtime type chips; follows the active filter type
    var runtimeCategoryButtonFocusId by remember { mutableStateOf("filter_runtime_category") }
    // Keyed on the mode, so the DOWN target is recomputed after each switch: category mode leads
    // to the single category button, range mode to the "From" button, matching the controls the
    // when block shows.
    LaunchedEffect(runtimeFilterType) {
        runtimeCategoryButtonFocusId = if (runtimeFilterType == RuntimeFilterType.CATEGORY) {
            "filter_runtime_category"
        } else {
            "filter_runtime_from"
        }
    }
    // Anything other than MOVIES falls back to the TV list, so a new content type would silently
    // use TV categories.
    val currentCategories = if (criteria.contentType == ContentType.MOVIES) movieCategories else tvCategories
    val runtimeLabels = if (criteria.contentType == ContentType.MOVIES) {
        // Short labels keyed by category key; the keys must equal the first elements of the
        // FILTER_*_CATEGORIES pairs, otherwise the button shows nothing and the menu shows the raw
        // key.
        mapOf("Short" to stringResource(R.string.filter_short), "Feature" to stringResource(R.string.filter_feature))
    } else {
        mapOf("Short" to stringResource(R.string.filter_short), "Standard" to stringResource(R.string.filter_standard), "Long" to stringResource(R.string.filter_long))
    }
    // Longer descriptions shown in parentheses after the short label in each menu item.
    val runtimeCategoryLabels = if (criteria.contentType == ContentType.MOVIES) {
        mapOf("Short" to stringResource(R.string.filter_short_films_docs), "Feature" to stringResource(R.string.filter_standard_films))
    } else {
        mapOf("Short" to stringResource(R.string.filter_sitcoms_comedy), "Standard" to stringResource(R.string.filter_drama_soap_crime), "Long" to stringResource(R.string.filter_premium_series))
    }
    // 30, 40, … 240 gives (240 − 30) / 10 + 1 = 22 minute values, shared by both range dropdowns
    // and stored as their decimal strings.
    val runtimeOptions = (30..240 step 10).toList()
    // Re-runs when the mode, the chosen category or the content type changes; only category mode
    // is handled here, because the range chip's own click clears the category on the way into
    // range mode.
    LaunchedEffect(runtimeFilterType, selectedCategory, criteria.contentType) {
        if (runtimeFilterType == RuntimeFilterType.CATEGORY) {
            // Drops a key that the current list lacks, for instance one kept from the TV list
            // after switching to movies; an empty selection is left alone.
            if (selectedCategory.isNotEmpty() && selectedCategory !in currentCategories) {
                selectedCategory = ""
            }
            // Blanking the range on every run keeps category and range from both being set while
            // category mode is active.
            runtimeFrom = ""
            runtimeTo = ""
        }
    }
    // Column spacing of 8dp plus the 8dp Spacer below puts 24dp between the chip row and the
    // controls: 8 gap, 8 spacer, 8 gap.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // key recreates both chips instead of updating them in place whenever the DOWN target
            // id changes, so their navFocusMap is rebuilt with the new id.
            key(runtimeCategoryButtonFocusId) {
                FilterChip(
                    stringResource(R.string.filter_category),
                    onClick = { runtimeFilterType = RuntimeFilterType.CATEGORY },
                    focusId = "filter_runtime_type_category",
                    isSelected = runtimeFilterType == RuntimeFilterType.CATEGORY,
                    navFocusMap = mapOf(NavigationDirection.RIGHT to "filter_runtime_type_range", NavigationDirection.UP to "filter_language", NavigationDirection.DOWN to runtimeCategoryButtonFocusId)
                )
                // Clearing the category on entering range mode means switching back to category
                // starts empty, and the effect above then blanks the range, so the two modes never
                // carry values together.
                FilterChip(
                    stringResource(R.string.filter_range),
                    onClick = {
                        runtimeFilterType = RuntimeFilterType.RANGE
                        selectedCategory = ""
                    },
                    focusId = "filter_runtime_type_range",
                    isSelected = runtimeFilterType == RuntimeFilterType.RANGE,
                    navFocusMap = mapOf(NavigationDirection.LEFT to "filter_runtime_type_category", NavigationDirection.UP to "filter_language", NavigationDirection.DOWN to runtimeCategoryButtonFocusId)
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // State remembered inside a branch is discarded when the branch leaves composition, so
        // switching modes always closes any open dropdown.
        when (runtimeFilterType) {
            RuntimeFilterType.CATEGORY -> {
                // Open flag for the category menu; the button's click and D-pad select both set
                // it, and a pick or a dismiss clears it.
                var runtimeCategoryDropdownExpanded by remember { mutableStateOf(false) }
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Focus reported by tvFocusable drives the border: 2dp in the foreground
                    // colour when focused, otherwise 1dp in the outline colour.
                    var runtimeCategoryButtonFocused by remember { mutableStateOf(false) }
                    // onSelect from tvFocusable covers D-pad activation and onClick covers touch
                    // or pointer input, and both open the same menu.
                    SkinButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .tvFocusable(
                                focusId = "filter_runtime_category",
                                collectionId = "filter_panel_area",
                                navFocusMap = mapOf(NavigationDirection.UP to "filter_runtime_type_category", NavigationDirection.DOWN to "filter_include_adult"),
                                onFocusChanged = { runtimeCategoryButtonFocused = it },
                                autoFocus = false,
                                onSelect = { runtimeCategoryDropdownExpanded = true }
                            ),
                        colors = ButtonDefaults.buttonColors(containerColor = glassColor(Pal.surface), contentColor = Pal.foreground),
                        border = BorderStroke(
                            if (runtimeCategoryButtonFocused) 2.dp else 1.dp,
                            if (runtimeCategoryButtonFocused) Pal.foreground else Pal.outline
                        ),
                        onClick = { runtimeCategoryDropdownExpanded = true },
                        content = {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Shows only the short label of the stored key, so the button is
                                // blank when no category is chosen or the key has no label.
                                Text(
                                    text = runtimeLabels[selectedCategory] ?: "",
                                    modifier = Modifier.weight(1f),
                                    fontSize = 14.sp,
                                    textAlign = TextAlign.Center
                                )
                                Icon(
                                    imageVector = Icons.Default.ArrowDropDown,
                                    contentDescription = "Select category",
                                    modifier = Modifier.size(20.dp)
                                )
                            }
                        }
                    )
                    // Placed in the same Box as the button so the menu opens anchored to it.
                    GlassDropdownMenu(
                        expanded = runtimeCategoryDropdownExpanded,
                        onDismissRequest = { runtimeCategoryDropdownExpanded = false },
                        modifier = Modifier.background(glassColor(Pal.surface), RectangleShape)
                    ) {
                        // Each item reads as short label plus description, such as "Short (…)"; a
                        // key missing from both maps renders as the key followed by "()".
                        currentCategories.forEach { category ->
                            GlassDropdownMenuItem(
                                text = {
                                    Text(
                                        "${runtimeLabels[category] ?: category} (${runtimeCategoryLabels[category] ?: ""})",
                                        color = Color.White,
                                        fontSize = 12.sp
                                    )
                                },
                                onClick = {
                                    selectedCategory = category
                                    runtimeCategoryDropdownExpanded = false
                                }
                            )
                        }
                    }
                }
            }
            // The two open flags are separate so only the pressed button's menu opens.
            RuntimeFilterType.RANGE -> {
                var runtimeFromDropdownExpanded by remember { mutableStateOf(false) }
                var toDropdownExpanded by remember { mutableStateOf(false) }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Equal weights split the row's width evenly between the two buttons on either
                    // side of the dash.
                    Box(modifier = Modifier.weight(1f)) {
                        var fromTextFieldFocused by remember { mutableStateOf(false) }
                        SkinButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .tvFocusable(
                                    focusId = "filter_runtime_from",
                                    collectionId = "filter_panel_area",
                                    navFocusMap = mapOf(NavigationDirection.RIGHT to "filter_runtime_to", NavigationDirection.UP to "filter_runtime_type_range", NavigationDirection.DOWN to "filter_include_adult"),
                                    onFocusChanged = { fromTextFieldFocused = it },
                                    autoFocus = false,
                                    onSelect = { runtimeFromDropdownExpanded = true }
                                ),
                            colors = ButtonDefaults.buttonColors(containerColor = glassColor(Pal.surface), contentColor = Pal.foreground),
                            border = BorderStroke(
                                if (fromTextFieldFocused) 2.dp else 1.dp,
                                if (fromTextFieldFocused) Pal.foreground else Pal.outline
                            ),
                            onClick = { runtimeFromDropdownExpanded = true },
                            content = {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // ifBlank shows the "From" placeholder until a value is
                                    // picked, after which it shows the stored digits such as "90".
                                    Text(
                                        text = runtimeFrom.ifBlank { "From" },
                                        modifier = Modifier.weight(1f),
                                        fontSize = 14.sp,
                                        textAlign = TextAlign.Center
                                    )
                                    Icon(
                                        imageVector = Icons.Default.ArrowDropDown,
                                        contentDescription = "Select from",
                                        modifier = Modifier.size(20.dp)
                                    )
                                }
                            }
                        )
                        // Caps the height at 300dp so the 22-item list fits on screen instead of
                        // growing with its items.
                        GlassDropdownMenu(
                            expanded = runtimeFromDropdownExpanded,
                            onDismissRequest = { runtimeFromDropdownExpanded = false },
                            modifier = Modifier
                                .heightIn(max = 300.dp)
                                .background(glassColor(Pal.surface), RectangleShape)
                        ) {
                            // Writes the chosen minutes as a string and closes the menu; the value
                            // is not compared with runtimeTo here.
                            runtimeOptions.forEach { value ->
                                GlassDropdownMenuItem(
                                    text = { Text("$value", color = Color.White, fontSize = 12.sp) },
                                    onClick = {
                                        runtimeFrom = "$value"
                                        runtimeFromDropdownExpanded = false
                                    }
                                )
                            }
                        }
                    }
                    Text("-", color = Pal.foreground)
                    // Mirrors the "From" box; its LEFT neighbour leads back to
                    // "filter_runtime_from", and UP goes to the range chip in both boxes.
                    Box(modifier = Modifier.weight(1f)) {
                        var toTextFieldFocused by remember { mutableStateOf(false) }
                        SkinButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .tvFocusable(
                                    focusId = "filter_runtime_to",
                                    collectionId = "filter_panel_area",
                                    navFocusMap = mapOf(NavigationDirection.LEFT to "filter_runtime_from", NavigationDirection.UP to "filter_runtime_type_range", NavigationDirection.DOWN to "filter_include_adult"),
                                    onFocusChanged = { toTextFieldFocused = it },
                                    autoFocus = false,
                                    onSelect = { toDropdownExpanded = true }
                                ),
                            colors = ButtonDefaults.buttonColors(containerColor = glassColor(Pal.surface), contentColor = Pal.foreground),
                            border = BorderStroke(
                                if (toTextFieldFocused) 2.dp else 1.dp,
                                if (toTextFieldFocused) Pal.foreground else Pal.outline
                            ),
                            onClick = { toDropdownExpanded = true },
                            content = {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // "To" is the placeholder until a value is picked.
                                    Text(
                                        text = runtimeTo.ifBlank { "To" },
                                        modifier = Modifier.weight(1f),
                                        fontSize = 14.sp,
                                        textAlign = TextAlign.Center
                                    )
                                    Icon(
                                        imageVector = Icons.Default.ArrowDropDown,
                                        contentDescription = "Select to",
                                        modifier = Modifier.size(20.dp)
                                    )
                                }
                            }
                        )
                        // Same 300dp cap and background as the "From" menu.
                        GlassDropdownMenu(
                            expanded = toDropdownExpanded,
                            onDismissRequest = { toDropdownExpanded = false },
                            modifier = Modifier
                                .heightIn(max = 300.dp)
                                .background(glassColor(Pal.surface), RectangleShape)
                        ) {
                            // Picking writes the minutes into runtimeTo and closes only this menu.
                            runtimeOptions.forEach { value ->
                                GlassDropdownMenuItem(
                                    text = { Text("$value", color = Color.White, fontSize = 12.sp) },
                                    onClick = {
                                        runtimeTo = "$value"
                                        toDropdownExpanded = false
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// The category keys of FILTER_MOVIE_CATEGORIES and FILTER_TV_CATEGORIES, the values selectedCategory stores.
private val movieCategories = FILTER_MOVIE_CATEGORIES.map { it.first }
/**
 * Top-level vals, so the key lists are built once when the file's class loads rather than on each
 * recomposition.
 */
private val tvCategories = FILTER_TV_CATEGORIES.map { it.first }

// The chip, focus and menu names this file's composables use, mapped onto the shared API.
@Composable
private fun FilterChip(
    label: String, onClick: () -> Unit, focusId: String, isSelected: Boolean,
    navFocusMap: Map<NavigationDirection, String>
) = FilterChip(selected = isSelected, onClick = onClick, label = label, focusId = focusId, neighbors = navFocusMap)

/**
 * Renames the arguments for the shared tvFocusable: collectionId becomes areaId, navFocusMap
 * becomes navigationRules and onSelect becomes onActivate; autoFocus is accepted but not
 * forwarded.
 */
private fun Modifier.tvFocusable(
    focusId: String, collectionId: String, navFocusMap: Map<NavigationDirection, String>,
    onFocusChanged: (Boolean) -> Unit, autoFocus: Boolean, onSelect: () -> Unit
): Modifier = tvFocusable(focusId = focusId, areaId = collectionId, navigationRules = navFocusMap,
    onFocusChanged = onFocusChanged, onActivate = onSelect)

/**
 * Only text and onClick are passed through, so every menu item keeps Material3's default padding
 * and colours apart from the text styling set by the callers.
 */
@Composable
private fun GlassDropdownMenuItem(text: @Composable () -> Unit, onClick: () -> Unit) =
    androidx.compose.material3.DropdownMenuItem(text = text, onClick = onClick)
