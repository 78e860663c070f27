/*
 * Draws the discover screen's third-criterion chips, a list of values for one criterion, and a
 * year picker, and wires each into TV remote navigation through tvFocusable. Each control has a
 * string focus ID in "discover_content_area", and its rules name neighbours by building their IDs
 * from the same string patterns. Chips link to sibling chips by index, and DOWN leads either into
 * the criterion's value editor or to a result item read from a state string. YearDropdown's
 * expanded flag decides whether its list of YearItem rows is shown and where DOWN leads; picking a
 * year reports it through onSelect and closes the list.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Chip for one third criterion. Dimmed and not clickable while disabled.
 */
@Composable
fun ThirdCriterionChip(
    criterion: SecondaryCriterion,
    isDropdownField: Boolean,
    onClick: () -> Unit,
    index: Int,
    thirdCriteria: List<String>,
    thirdCriterionValue: State<String?>,
    isDisabled: Boolean
) {
    // Sibling chips reach this chip through this ID, so index must equal the chip's position in
    // thirdCriteria or the LEFT/RIGHT links point at the wrong chip.
    val chipKey = "third_criterion_chip_$index"
    var isFocused by remember { mutableStateOf(false) }
    // One flag gates both the touch click and the remote activation below.
    val enabled = !isDisabled

    LaunchedEffect(isDisabled, enabled) {
        // Re-runs whenever the chip's enabled state changes.
    }

    // Index of the focused discovery row item, or -1 when none is focused
    val currentItemIndex = thirdCriterionValue.value
        ?.removePrefix("discovery_row_0_item_")
        ?.toIntOrNull() ?: -1
    // With three criteria lastIndex is 2, so chip 2 gets an empty RIGHT target; an empty list
    // gives -1, and then no chip gets a RIGHT neighbour.
    val lastIndex = thirdCriteria.size - 1

    // These rules are rebuilt on each recomposition, so the DOWN target follows isDropdownField
    // and the current value of thirdCriterionValue. An empty string is stored where a direction
    // has no neighbour.
    val neighbors = buildMap {
        put(NavigationDirection.UP, "reset_btn")
        // For example, index 0 gets an empty LEFT target, and index 2 of 4 gets LEFT
        // "third_criterion_chip_1" and RIGHT "third_criterion_chip_3".
        put(NavigationDirection.LEFT, if (index > 0) "third_criterion_chip_${index - 1}" else "")
        put(NavigationDirection.RIGHT, if (index < lastIndex) "third_criterion_chip_${index + 1}" else "")
        put(
            NavigationDirection.DOWN,
            if (isDropdownField) {
                // DOWN leads into the first control of the criterion's value editor
                when (criterion.type) {
                    SecondaryCriterionType.YEAR_RANGE -> "third_year_from_dropdown"
                    SecondaryCriterionType.RATING_RANGE -> "third_rating_from_dropdown"
                    // The genre editor's entry point is fixed to the ID ending in "Action", not to
                    // whichever genre is currently chosen.
                    SecondaryCriterionType.GENRE -> "third_genre_dropdown_Action"
                    SecondaryCriterionType.RUNTIME_RANGE -> "third_runtime_from_dropdown"
                    SecondaryCriterionType.CERTIFICATION -> "third_certification_dropdown"
                    else -> "third_text_input"
                }
            } else {
                // A value of "discovery_row_0_item_3" parses to 3 and sends DOWN to that item. A
                // null value or a suffix that is not a number gives -1, and DOWN gets an empty
                // target.
                if (currentItemIndex >= 0) "discovery_row_0_item_$currentItemIndex" else ""
            }
        )
    }

    LaunchedEffect(thirdCriterionValue.value, isDropdownField) {
        // Re-runs when the focused item or the editor visibility changes.
    }

    val elevation = unlessFlat(1.dp)
    SkinCard(
        modifier = Modifier
            .alpha(if (!isDisabled) 1.0f else 0.5f)
            .clickable(enabled = enabled, onClick = { onClick() })
            .tvFocusable(
                focusId = chipKey,
                areaId = "discover_content_area",
                navigationRules = neighbors,
                onFocusChanged = { isFocused = it },
                onActivate = { if (enabled) onClick() },
            ),
        shape = Shp.pill,
        color = surfaceColor(Pal.chipSurface),
        elevation = elevation,
    ) {
        Text(
            text = criterion.displayName,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        )
    }
}

/**
 * Third-criterion value selector rendered below the third-criterion chip.
 * Shows a list of value buttons.
 */
@Composable
fun ThirdCriterionSelector(
    options: ArrayList<String>,
    onSelect: (String) -> Unit,
    usableParallelism: TraktViewModel,
    thirdCriterionUsesDropdown: MutableState<Boolean>
) {
    // This returns before any state is remembered, so an empty options list draws nothing and
    // keeps no state.
    if (options.isEmpty()) return

    val aggregationState = usableParallelism.aggregationState.collectAsState()

    val thirdCriterionSelectedValue = remember { mutableStateOf<String?>(null) }
    val thirdCriterionRatingState = remember { mutableStateOf<String?>(null) }

    // remember compares its key with equals. A new list with the same contents therefore keeps the
    // list it already holds, and a list with different contents replaces it.
    val yearOptions = remember(options) { mutableStateOf(options) }

    val focusedItemIndex = remember { mutableStateOf(0) }

    LaunchedEffect(Unit) {
        // Runs once when the selector first appears.
    }

    val elevation = unlessFlat(1.dp)
    SkinCard(
        modifier = Modifier.fillMaxWidth(),
        shape = Shp.panel,
        color = surfaceColor(Pal.panelSurface),
        elevation = elevation,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Every option goes into a plain Column, with no lazy loading and no height limit, so
            // long option lists make the panel grow.
            yearOptions.value.forEachIndexed { itemIndex, option ->
                Text(
                    text = option,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The click stores the row index and the value locally before it
                            // reports the value to the caller.
                            focusedItemIndex.value = itemIndex
                            thirdCriterionSelectedValue.value = option
                            onSelect(option)
                        }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                )
            }
        }
    }
}

/**
 * Year dropdown picker -- a styled field that shows year options in a scrollable
 * list below it while expanded.
 */
@Composable
fun YearDropdown(
    fieldLabel: String,
    onSelect: (String) -> Unit
) {
    // This holds 126 entries, with index 0 being "2025" and the last being "1900". The list is
    // rebuilt on each recomposition.
    val years = (2025 downTo 1900).map { it.toString() }
    var expanded by remember { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }

    Column {
        // UP leads to the criterion chips, DOWN into the open year list or the first result row
        val neighbors = mapOf(
            NavigationDirection.UP to "criterion_chip_4",
            NavigationDirection.DOWN to if (expanded) "year_item_0" else "discovery_row_0_item_0",
        )
        // The list toggles through both tvFocusable's activation and the button's own click
        Button(
            onClick = { expanded = !expanded },
            modifier = Modifier
                .fillMaxWidth()
                .tvFocusable(
                    focusId = "year_dropdown",
                    areaId = "discover_content_area",
                    navigationRules = neighbors,
                    onFocusChanged = { isFocused = it },
                    onActivate = { expanded = !expanded },
                ),
            colors = ButtonDefaults.buttonColors(
                containerColor = surfaceColor(Pal.chipSurface),
                contentColor = Pal.onSurface,
            ),
        ) {
            // weight is available here because Button lays out its content in a RowScope. The
            // label fills the space and pushes the arrow icon to the end.
            Text(text = fieldLabel, modifier = Modifier.weight(1f))
            Icon(
                imageVector = if (expanded) Icons.Filled.ArrowDropUp else Icons.Filled.ArrowDropDown,
                contentDescription = null,
            )
        }

        // When the list closes, the list and its items leave the composition along with their
        // focus registrations.
        if (expanded) {
            LaunchedEffect(expanded) {
                // Runs each time the year list opens.
            }
            SkinCard(
                modifier = Modifier.fillMaxWidth().heightIn(max = 300.dp),
                color = surfaceColor(Pal.menuSurface),
                elevation = unlessFlat(4.dp),
            ) {
                // The height cap of 300.dp makes the list scroll, and LazyColumn composes only the
                // rows in view out of the 126.
                LazyColumn {
                    itemsIndexed(years) { itemIndex, year ->
                        YearItem(
                            yearText = year,
                            isHighlighted = year == fieldLabel,
                            onClick = {
                                onSelect(year)
                                expanded = false
                            },
                            index = itemIndex,
                            yearOptions = years.size,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Individual year list item for the dropdown.
 */
@Composable
fun YearItem(
    yearText: String,
    isHighlighted: Boolean,
    onClick: () -> Unit,
    index: Int,
    yearOptions: Int
) {
    var isFocused by remember { mutableStateOf(false) }

    // UP/DOWN walk the list; the ends lead back to the dropdown field and on to the first result row
    val neighbors = mapOf(
        NavigationDirection.UP to if (index > 0) "year_item_${index - 1}" else "year_dropdown",
        NavigationDirection.DOWN to if (index < yearOptions - 1) "year_item_${index + 1}" else "discovery_row_0_item_0",
    )
    val modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = { onClick() })
        .tvFocusable(
            focusId = "year_item_$index",
            areaId = "discover_content_area",
            navigationRules = neighbors,
            onFocusChanged = { isFocused = it },
            onActivate = { onClick() },
        )

    // The selected year uses the raw accent color; other items take the glass surface color
    val containerColor = if (isHighlighted) {
        Pal.accent
    } else {
        // Rows that are not selected switch surface colour when focused, but the selected row
        // keeps the accent colour even under focus.
        surfaceColor(if (isFocused) Pal.focusedSurface else Pal.itemSurface)
    }

    SkinCard(
        modifier = modifier,
        color = containerColor,
        elevation = if (isFocused) 4.dp else 0.dp,
    ) {
        Text(
            text = yearText,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
        )
    }
}
