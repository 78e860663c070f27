/*
 * Builds the Discover screen's secondary-filter controls: a chip for each chosen criterion, a list
 * for picking a criterion type, and an editor that matches the criterion's type. Chips and editors
 * register with tvFocusable inside "discover_content_area" under string ids and point D-pad moves
 * at each other by id, so ids built here must stay in step with the ids their targets register.
 * Edits never change the criterion in place; a copy with the new fields goes to onCriterionChange.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.fieldColor
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Draws chip number index of the criteria row. A disabled chip is drawn at half alpha and ignores
 * click and select, but it can still take focus.
 */
@Composable
fun SecondCriterionChip(
    criterion: SecondaryCriterion,
    showDropdown: Boolean,
    onClick: () -> Unit,
    index: Int,
    criteria: List<SecondaryCriterion>,
    focusedItemKey: State<String?>,
    isDisabled: Boolean
) {
    // This id must follow the pattern that neighbouring chips use for LEFT and RIGHT, and that
    // SecondaryCriterionValueInput uses for UP when prefix is "secondary".
    val focusId = "second_criterion_chip_$index"
    var isFocused by remember { mutableStateOf(false) }
    val enabled = !isDisabled
    LaunchedEffect(isDisabled, enabled) { }
    // Column of the focused item in the first discovery row, or -1 when none is focused
    val focusedColumn = focusedItemKey.value
        ?.removePrefix("discovery_row_0_item_")
        ?.toIntOrNull() ?: -1
    // With 3 criteria lastIndex is 2, so chip 1 gets "second_criterion_chip_2" for RIGHT, while
    // chip 2 and chip 0 get "" at the row's ends.
    val lastIndex = criteria.size - 1
    // UP always goes to "reset_btn". DOWN prefers the open editor, then the matching column of the
    // first discovery row. For example, key "discovery_row_0_item_4" gives column 4, while
    // "discovery_row_1_item_4" is left unchanged by removePrefix, fails toIntOrNull and gives -1,
    // so DOWN gets "".
    val neighbors = buildMap<NavigationDirection, String> {
        put(NavigationDirection.UP, "reset_btn")
        put(NavigationDirection.LEFT, if (index > 0) "second_criterion_chip_${index - 1}" else "")
        put(NavigationDirection.RIGHT, if (index < lastIndex) "second_criterion_chip_${index + 1}" else "")
        put(
            NavigationDirection.DOWN,
            if (showDropdown) {
                // First control of the open value input for this criterion type
                when (criterion.type) {
                    SecondaryCriterionType.YEAR_RANGE -> "secondary_year_from_dropdown"
                    SecondaryCriterionType.RATING_RANGE -> "secondary_rating_from_dropdown"
                    // Only the "Action" entry's id is targeted, so that id must be registered by
                    // the genre grid for DOWN to land.
                    SecondaryCriterionType.GENRE -> "secondary_genre_dropdown_Action"
                    SecondaryCriterionType.RUNTIME_RANGE -> "secondary_runtime_from_dropdown"
                    SecondaryCriterionType.CERTIFICATION -> "secondary_certification_dropdown"
                    else -> "secondary_text_input"
                }
            } else if (focusedColumn >= 0) {
                "discovery_row_0_item_$focusedColumn"
            } else {
                ""
            }
        )
    }
    LaunchedEffect(focusedItemKey.value, showDropdown) { }
    val borderWidth = unlessFlat(1)
    // Both clickable and onSelect check enabled, so neither touch nor D-pad select fires onClick
    // on a disabled chip, while tvFocusable still lets it take focus.
    val chipModifier = Modifier
        .alpha(if (enabled) 1.0f else 0.5f)
        .clickable(enabled = enabled) { onClick() }
        .tvFocusable(
            focusId,
            "discover_content_area",
            neighbors = neighbors,
            onFocusChanged = { isFocused = it },
            isDefaultFocus = false,
            onSelect = { if (enabled) onClick() }
        )
    SkinCard(
        modifier = chipModifier,
        shape = Shp.chip,
        color = surfaceColor(Pal.chipTint),
        borderWidth = borderWidth
    ) {
        // The label comes only from the type, so two chips of the same type read the same.
        Text(text = secondaryCriterionLabel(criterion.type))
    }
}

/**
 * Shows each type held in availableItems as clickable text that reports its type through onSelect.
 */
@Composable
fun SecondCriterionSelector(
    items: ArrayList<SecondaryCriterionType>,
    onSelect: (SecondaryCriterionType) -> Unit,
    viewModel: TraktViewModel,
    selectorVisible: MutableState<Boolean>
) {
    val aggregationState = viewModel.aggregationState.collectAsState()
    val yearFrom = remember { mutableStateOf<Int?>(null) }
    val yearTo = remember { mutableStateOf<Int?>(null) }
    // Keyed on items, so a list not equal to the previous one resets the state, while an equal
    // list keeps it.
    val availableItems = remember(items) { mutableStateOf(items) }
    val focusedIndex = remember { mutableIntStateOf(0) }
    val borderWidth = unlessFlat(1)
    SkinCard(
        modifier = Modifier.fillMaxWidth(),
        shape = Shp.panel,
        color = surfaceColor(Pal.panelTint),
        borderWidth = borderWidth
    ) {
        Column {
            availableItems.value.forEach { type ->
                Text(
                    text = secondaryCriterionLabel(type),
                    modifier = Modifier.clickable { onSelect(type) }
                )
            }
        }
    }
}

/**
 * Picks an editor for the criterion and passes prefix and chipIndex so the editor can build its
 * own ids and its way back up to the owning chip.
 */
@Composable
fun SecondaryCriterionValueInput(
    criterion: SecondaryCriterion,
    onCriterionChange: (SecondaryCriterion) -> Unit,
    prefix: String,
    chipIndex: Int
) {
    // Dispatch goes by the ordinal, so it depends on the declaration order of
    // SecondaryCriterionType; reordering that enum changes which editor a type gets. Ordinals
    // above 4 fall through to the text field.
    when ((criterion.type.ordinal)) {
        0 -> {
            // The range callback copies both bounds at once, so one onCriterionChange call carries
            // the whole pair.
            YearRangeRow(
                criterion.fromValue,
                criterion.toValue,
                { from, to ->
                    onCriterionChange(criterion.copy(fromValue = from, toValue = to))
                },
                prefix,
                chipIndex
            )
        }
        1 -> {
            RatingFilterRow(
                criterion.fromValue,
                criterion.toValue,
                { from, to ->
                    onCriterionChange(criterion.copy(fromValue = from, toValue = to))
                },
                prefix,
                chipIndex
            )
        }
        2 -> {
            // With prefix "secondary" the id stem is "secondary_genre_dropdown", which begins the
            // "secondary_genre_dropdown_Action" target that the chip sends DOWN to.
            genreGridView(
                criterion.value,
                { value ->
                    onCriterionChange(criterion.copy(value = value))
                },
                "${prefix}_genre_dropdown",
                chipIndex
            )
        }
        3 -> {
            RuntimeFilter(
                criterion.fromValue,
                criterion.toValue,
                { from, to ->
                    onCriterionChange(criterion.copy(fromValue = from, toValue = to))
                },
                prefix,
                chipIndex
            )
        }
        // For example, prefix "third" with chipIndex 2 goes up to "third_criterion_chip_2", and
        // any other prefix than the two listed goes to "content_type_selector".
        4 -> {
            // The chip this dropdown returns to when moving up
            val upTarget = when (prefix) {
                "secondary" -> "second_criterion_chip_$chipIndex"
                "third" -> "third_criterion_chip_$chipIndex"
                else -> "content_type_selector"
            }
            // With prefix "secondary" this id equals the chip's DOWN target
            // "secondary_certification_dropdown".
            CertificationDropdown(
                criterion.value,
                { value ->
                    onCriterionChange(criterion.copy(value = value))
                },
                "${prefix}_certification_dropdown",
                mapOf(NavigationDirection.UP to upTarget)
            )
        }
        else -> {
            // Any type without its own editor gets a plain text field.
            val label = secondaryCriterionLabel(criterion.type)
            val value = criterion.value
            val colors = TextFieldDefaults.colors(
                focusedTextColor = Pal.textPrimary,
                unfocusedContainerColor = fieldColor(Color.Transparent),
                focusedIndicatorColor = Pal.accent,
                unfocusedIndicatorColor = Pal.outline
            )
            // Same upward rule as the certification branch; change both together.
            val upTarget = when (prefix) {
                "secondary" -> "second_criterion_chip_$chipIndex"
                "third" -> "third_criterion_chip_$chipIndex"
                else -> "content_type_selector"
            }
            // With prefix "secondary" the id matches the chip's fallback DOWN target
            // "secondary_text_input". Only UP is wired from here.
            val inputModifier = Modifier
                .fillMaxWidth()
                .tvFocusable(
                    "${prefix}_text_input",
                    "discover_content_area",
                    neighbors = mapOf(NavigationDirection.UP to upTarget),
                    isDefaultFocus = false
                )
            // The field shows criterion.value, so a keystroke appears only after the caller stores
            // the copied criterion and passes it back.
            TextField(
                value = value,
                onValueChange = { onCriterionChange(criterion.copy(value = it)) },
                modifier = inputModifier,
                label = { Text(label) },
                colors = colors
            )
        }
    }
}
