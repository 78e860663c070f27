/*
 * Builds a year-range picker for a D-pad-driven discover screen: YearRangeRow places two
 * YearRangeDropdown pickers (start and end year) beside an Apply box, and YearRangeItem is a
 * separate focusable year card. Each dropdown shows its current value on a button and, while
 * expanded, a scrollable three-column grid of years from 2025 down to 1900. Every focusable part
 * registers with tvFocusable under a string id built from the dropdown's focusId, and the
 * navigation maps point at these ids, so renaming an id means updating every map that targets it.
 * A chosen year goes from a grid cell through onValueChange into the row's local state, and it
 * reaches the caller only when Apply calls onApply.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.backgroundColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinCard

/**
 * Gets its result from two pieces of local state: expanded decides whether the grid is composed
 * and where DOWN goes from the button. The caller-supplied map is merged with a DOWN entry
 * computed here, so the button's rules depend on both the caller and the open or closed state.
 */
@Composable
fun YearRangeDropdown(
    selectedValue: String,
    onValueChange: (String) -> Unit,
    focusId: String,
    nextFocusLeft: Map<NavigationDirection, String>,
) {
    // Holds 126 strings, newest first; a year's position in this list is the index used in its
    // "${focusId}_item_N" id, so grid order and focus ids always agree.
    val years = (2025 downTo 1900).map { it.toString() }
    var expanded by remember { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }

    Column {
        // Used only when the caller passes an empty map, and it becomes the UP target. For
        // example, "third_x" maps to "third_criterion_chip_0", and an id with neither prefix falls
        // back to "content_type_selector".
        val dropdownDownTarget =
            if (focusId.startsWith("secondary_")) "second_criterion_chip_0" else if (focusId.startsWith("third_")) "third_criterion_chip_0" else "content_type_selector"

        // Without an explicit map, UP leads back to the criterion chip that owns this dropdown
        val nextFocusDown =
            if (nextFocusLeft.isNotEmpty()) {
                // Map plus lets the right-hand pair replace any DOWN the caller gave, so DOWN
                // always follows expanded: open goes to the first year cell, closed goes to the
                // first discovery row item.
                nextFocusLeft + (if (expanded) NavigationDirection.DOWN to "${focusId}_item_0" else NavigationDirection.DOWN to "discovery_row_0_item_0")
            } else {
                mapOf(NavigationDirection.UP to dropdownDownTarget, NavigationDirection.DOWN to if (expanded) "${focusId}_item_0" else "discovery_row_0_item_0")
            }

        // The list toggles through both tvFocusable's onClick and the Button's own onClick.
        Button(
            onClick = { expanded = !expanded },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .tvFocusable(
                        focusId = focusId,
                        areaId = "discover_content_area",
                        navigationRules = nextFocusDown,
                        onFocusChanged = { isFocused = it },
                        onActivate = { expanded = !expanded },
                    ),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = backgroundColor(Pal.buttonBackground),
                    contentColor = Pal.textPrimary,
                ),
        ) {
            Text(
                text = selectedValue,
            )
        }

        // The grid's cells exist only while expanded, so the "_item_N" ids that DOWN points to are
        // registered only in that state.
        if (expanded) {
            LaunchedEffect(expanded) {
            }
            // The height cap of 200dp together with verticalScroll keeps all 42 rows reachable
            // inside a small card.
            SkinCard(
                modifier = Modifier.fillMaxWidth().heightIn(max = 200.dp),
                color = backgroundColor(Pal.dropdownBackground),
                elevation = unlessFlat(4.dp),
            ) {
                Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
                    // Because 126 divides evenly by 3, chunked(3) yields 42 full rows; rowIndex *
                    // 3 + colIndex therefore matches the year's index in years.
                    years.chunked(3).forEachIndexed { rowIndex, rowYears ->
                        Row(modifier = Modifier.fillMaxWidth()) {
                            rowYears.forEachIndexed { colIndex, year ->
                                val index = rowIndex * 3 + colIndex
                                // Moving focus onto a cell already commits that year through
                                // onValueChange, while activating it commits the year again and
                                // collapses the grid.
                                Text(
                                    text = year,
                                    modifier =
                                        Modifier
                                            .padding(start = 6.dp, end = 6.dp)
                                            .tvFocusable(
                                                focusId = "${focusId}_item_$index",
                                                areaId = "discover_content_area",
                                                priority = 0,
                                                navigationRules =
                                                    if (index > 0) {
                                                        // Derives grid moves from the flat index. For
                                                        // example, index 4 (2021) is row 1, col 1, so it
                                                        // gets LEFT item_3, RIGHT item_5, UP item_1 and DOWN
                                                        // item_7.
                                                        val row = index / 3
                                                        val col = index % 3
                                                        val base = mutableMapOf<NavigationDirection, String>()
                                                        // A first-column cell has no left neighbour, so LEFT
                                                        // returns to the dropdown button.
                                                        if (col == 0) {
                                                            base[NavigationDirection.LEFT] = focusId
                                                        } else {
                                                            base[NavigationDirection.LEFT] = "${focusId}_item_${index - 1}"
                                                        }
                                                        // RIGHT does not wrap to the next row: the third
                                                        // column, or a cell with no following year, sends
                                                        // RIGHT back to the button.
                                                        if (col < 2 && index + 1 < years.size) {
                                                            base[NavigationDirection.RIGHT] = "${focusId}_item_${index + 1}"
                                                        } else {
                                                            base[NavigationDirection.RIGHT] = focusId
                                                        }
                                                        // Cells in the top row have nothing above them, so
                                                        // UP returns to the button.
                                                        if (row > 0) {
                                                            val upIndex = index - 3
                                                            if (upIndex >= 0) {
                                                                base[NavigationDirection.UP] = "${focusId}_item_$upIndex"
                                                            } else {
                                                                base[NavigationDirection.UP] = focusId
                                                            }
                                                        } else {
                                                            base[NavigationDirection.UP] = focusId
                                                        }
                                                        // From the last row, DOWN returns to the button. For
                                                        // example, index 125 (1900) gives 128, which is at
                                                        // least 126, so DOWN goes to focusId.
                                                        val downIndex = index + 3
                                                        if (downIndex < years.size) {
                                                            base[NavigationDirection.DOWN] = "${focusId}_item_$downIndex"
                                                        } else {
                                                            base[NavigationDirection.DOWN] = focusId
                                                        }

                                                        base.toMap()
                                                    } else {
                                                        // These are the rules the general branch would
                                                        // compute for index 0: column 0, top row, RIGHT
                                                        // item_1 and DOWN item_3.
                                                        mapOf(
                                                            NavigationDirection.LEFT to focusId,
                                                            NavigationDirection.RIGHT to "${focusId}_item_1",
                                                            NavigationDirection.UP to focusId,
                                                            NavigationDirection.DOWN to "${focusId}_item_3"
                                                        )
                                                    },
                                                onFocusChanged = { if (it) onValueChange(year) },
                                                onActivate = {
                                                    onValueChange(year)
                                                    expanded = false
                                                },
                                            ),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Keeps working copies of both years so the dropdowns can change them freely, and hands the pair
 * to onApply only from the Apply box. label selects the id prefix and the chip family for UP, and
 * rowIndex picks which chip UP targets.
 */
@Composable
fun YearRangeRow(
    fromValue: String,
    toValue: String,
    onApply: (String, String) -> Unit,
    label: String,
    rowIndex: Int,
) {
    // Keyed on the incoming value, so a new fromValue from the parent resets the local copy;
    // otherwise edits stay local until applied.
    var fromYear by remember(fromValue) { mutableStateOf(fromValue) }
    var toYear by remember(toValue) { mutableStateOf(toValue) }
    // Both years must be non-empty before Apply does anything or looks enabled.
    val hasValues = fromYear.isNotEmpty() && toYear.isNotEmpty()

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.from_year),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = Pal.textPrimary,
                    fontSize = 12.sp,
                )
                // Its map sets only UP and RIGHT, so the dropdown itself supplies DOWN according
                // to whether its grid is open.
                YearRangeDropdown(
                    selectedValue = fromYear,
                    onValueChange = { fromYear = it },
                    focusId = "${label}_year_from_dropdown",
                    nextFocusLeft =
                        mapOf(
                            NavigationDirection.UP to when (label) {
                                "secondary" -> "second_criterion_chip_$rowIndex"
                                "third" -> "third_criterion_chip_$rowIndex"
                                else -> "content_type_selector"
                            },
                            NavigationDirection.RIGHT to "${label}_year_to_dropdown",
                        ),
                )
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.to_year),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = Pal.textPrimary,
                    fontSize = 12.sp,
                )
                // LEFT and RIGHT chain from the from-year dropdown to the Apply box, so horizontal
                // D-pad moves pass through the three controls in order.
                YearRangeDropdown(
                    selectedValue = toYear,
                    onValueChange = { toYear = it },
                    focusId = "${label}_year_to_dropdown",
                    nextFocusLeft =
                        mapOf(
                            NavigationDirection.UP to when (label) {
                                "secondary" -> "second_criterion_chip_$rowIndex"
                                "third" -> "third_criterion_chip_$rowIndex"
                                else -> "content_type_selector"
                            },
                            NavigationDirection.LEFT to "${label}_year_from_dropdown",
                            NavigationDirection.RIGHT to "${label}_year_apply_button",
                        ),
                )
            }
            Column(modifier = Modifier.width(60.dp)) {
                // Pushes the Apply box down by a fixed amount so it lines up with the dropdown
                // buttons rather than with the labels above them.
                Spacer(modifier = Modifier.height(22.dp))
                var applyFocused by remember { mutableStateOf(false) }
                // Both activation paths are gated: onActivate checks hasValues itself, and
                // clickable is disabled when hasValues is false, so empty years are never applied.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .tvFocusable(
                                focusId = "${label}_year_apply_button",
                                areaId = "discover_content_area",
                                navigationRules = mapOf(
                                    NavigationDirection.LEFT  to "${label}_year_to_dropdown",
                                    NavigationDirection.RIGHT to "discovery_row_0_item_0",
                                    NavigationDirection.DOWN  to "discovery_row_0_item_0",
                                ),
                                onFocusChanged = { applyFocused = it },
                                onActivate = { if (hasValues) onApply(fromYear, toYear) },
                            )
                            .clickable(enabled = hasValues, onClick = { onApply(fromYear, toYear) })
                            .padding(vertical = 10.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Switches to the disabled text colour under the same hasValues condition that
                    // blocks applying.
                    Text(
                        text = stringResource(R.string.apply),
                        color = if (hasValues) Pal.textPrimary else Pal.textDisabled,
                        fontSize = 14.sp,
                    )
                }
            }
        }
    }
}

/**
 * Renders one year as a focusable card whose navigation is fully defined by the caller's
 * nextFocusMap; activation is forwarded unchanged to onClick.
 */
@Composable
fun YearRangeItem(
    year: String,
    isPopular: Boolean,
    onClick: () -> Unit,
    focusId: String,
    nextFocusMap: Map<NavigationDirection, String>,
) {
    var isFocused by remember { mutableStateOf(false) }

    // A popular year keeps the accent colour whether or not it has focus; only other years switch
    // between focused and card backgrounds.
    val tagColor =
        if (isPopular) {
            Pal.accent
        }
        else {
            backgroundColor(if (isFocused) Pal.focusedBackground else Pal.cardBackground)
        }

    // Elevation rises to 4dp only while focused, which is the focus cue for popular years since
    // their colour stays the same.
    SkinCard(
        modifier =
            Modifier
                .fillMaxWidth()
                .tvFocusable(
                    focusId = focusId,
                    areaId = "discover_content_area",
                    navigationRules = nextFocusMap,
                    onFocusChanged = { isFocused = it },
                    onActivate = onClick,
                ),
        color = tagColor,
        elevation = if (isFocused) 4.dp else 0.dp,
    ) {
        Text(
            text = year,
            color = Pal.textPrimary,
            fontSize = 14.sp,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        )
    }
}
