/*
 * Renders the rating part of a discovery filter panel for remote-style focus navigation. Two chips
 * switch between a named quality level and a numeric from/to range, and the picker for the active
 * mode opens a dropdown to set its value. All values live in MutableState objects passed in by the
 * caller, so any other reader of those states sees each choice made here. One effect points the
 * chips' down move at whichever picker is shown, and another clears the range bounds and any
 * invalid quality key while quality mode is active. While the sort is set to upcoming, the pickers
 * are disabled and chip presses do not change the mode.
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassDropdownMenu
import com.talvinex.hegemonlauncher.ui.glass.backgroundColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinButton

/**
 * Holds the shared filter states rather than owning them, and every control below reads and writes
 * these same instances. ratingFrom and ratingTo store the chosen step as text such as 7.0.
 * selectedQuality stores a key from FILTER_QUALITY_OPTIONS, not its shown label.
 */
internal class FilterPanelRatingSection(
    private val criteria: MutableState<DiscoveryCriteria>,
    private val ratingFilterType: MutableState<RatingFilterType>,
    private val yearFilterType: MutableState<YearFilterType>,
    private val selectedQuality: MutableState<String>,
    private val ratingFrom: MutableState<String>,
    private val ratingTo: MutableState<String>
) {
    /**
     * Draws the chips and the active picker. Each recomposition rebuilds the lookup tables and
     * recomputes yearFocusId from yearFilterType, so an UP move from the chips lands on the year
     * control that is on screen, for example the to field when the year filter is RANGE.
     */
    @Composable
    fun invoke(scope: ColumnScope) {
        // When the sort is upcoming the rating controls are locked: buttons get enabled = false,
        // and every click handler in this method checks this flag before doing anything.
        val selected = criteria.value.sortBy == SortOption.UPCOMING
        // Focus target below the rating type chips; follows the active rating filter type.
        val downFocusId = remember { mutableStateOf("filter_rating_quality") }
        // Runs after composition, including the first one, so it corrects the initial quality id
        // when the panel opens in RANGE mode. Until it runs, the chips can still point down at the
        // old control; the key block below then rebuilds them with the new target.
        LaunchedEffect(ratingFilterType.value) {
            downFocusId.value = if (ratingFilterType.value == RatingFilterType.QUALITY) {
                "filter_rating_quality"
            } else {
                "filter_rating_from"
            }
        }
        val yearFocusId = when (yearFilterType.value) {
            YearFilterType.SINGLE -> "filter_year_single"
            YearFilterType.DECADE -> "filter_year_decade"
            YearFilterType.RANGE -> "filter_year_to"
        }
        // Holds keys only. displayNames below turns the four known keys into localized labels, and
        // any other key is shown as it is.
        val quickQualities = getQualityOptions()
        val displayNames = mapOf(
            "Excellent" to stringResource(R.string.filter_excellent),
            "Good" to stringResource(R.string.filter_good),
            "Average" to stringResource(R.string.filter_average),
            "Poor" to stringResource(R.string.filter_poor)
        )
        // Eleven whole-number steps. Each is written to the range states through Double.toString,
        // so the stored text looks like 0.0 or 10.0, never 7.
        val ratingSteps = listOf(0.0, 1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0)
        val quality = selectedQuality.value
        // Keyed on both the mode and the current quality, so it reruns whenever either changes. In
        // quality mode it drops a quality key that is not among the options and always empties
        // both range bounds, so a range left over from RANGE mode does not stay set alongside a
        // quality. In RANGE mode it does nothing, because the range chip clears the quality
        // itself.
        LaunchedEffect(ratingFilterType.value, quality) {
            if (ratingFilterType.value == RatingFilterType.QUALITY) {
                if (quality.isNotEmpty() && quality !in quickQualities) {
                    selectedQuality.value = ""
                }
                ratingFrom.value = ""
                ratingTo.value = ""
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Recreated when the down target changes so the chips pick up the new navigation.
                key(downFocusId.value) {
                    // Only changes the mode, and the quality effect above then empties the range
                    // bounds. Pressing it while already in quality mode writes the same value,
                    // which does not restart that effect.
                    FilterChip(
                        label = stringResource(R.string.filter_quality),
                        focusId = "filter_rating_type_quality",
                        selected = ratingFilterType.value == RatingFilterType.QUALITY,
                        navigation = mapOf(
                            NavigationDirection.RIGHT to "filter_rating_type_range",
                            NavigationDirection.UP to yearFocusId,
                            NavigationDirection.DOWN to downFocusId.value
                        ),
                        onClick = {
                            if (!selected) ratingFilterType.value = RatingFilterType.QUALITY
                        }
                    )
                    // Switching to range clears the quality key here directly, since no effect
                    // does so in RANGE mode. The bounds are left as they are.
                    FilterChip(
                        label = stringResource(R.string.filter_range),
                        focusId = "filter_rating_type_range",
                        selected = ratingFilterType.value == RatingFilterType.RANGE,
                        navigation = mapOf(
                            NavigationDirection.LEFT to "filter_rating_type_quality",
                            NavigationDirection.UP to yearFocusId,
                            NavigationDirection.DOWN to downFocusId.value
                        ),
                        onClick = {
                            if (!selected) {
                                ratingFilterType.value = RatingFilterType.RANGE
                                selectedQuality.value = ""
                            }
                        }
                    )
                }
            }
            // Adds to the Column's 8.dp spacing, which puts 16.dp between the chip row and the
            // picker beneath it.
            Spacer(Modifier.height(8.dp))
            // Only the branch for the current mode is composed. The expanded and focused flags
            // remembered inside it are discarded when the mode switches, and they start as false
            // again when it returns.
            when (ratingFilterType.value) {
                RatingFilterType.QUALITY -> {
                    val expanded = remember { mutableStateOf(false) }
                    Box(Modifier.fillMaxWidth()) {
                        val focused = remember { mutableStateOf(false) }
                        // onClick is passed both to the button and to tvFocusable, so a direct
                        // press and an activation through the focus system both open the menu.
                        // Each path is guarded by the upcoming lock.
                        SkinButton(
                            onClick = { if (!selected) expanded.value = true },
                            modifier = Modifier.fillMaxWidth().tvFocusable(
                                focusId = "filter_rating_quality",
                                areaId = "filter_panel_area",
                                navigation = mapOf(
                                    NavigationDirection.UP to "filter_rating_type_quality",
                                    NavigationDirection.DOWN to "filter_language"
                                ),
                                onFocusChanged = { focused.value = it },
                                autoFocus = false,
                                onClick = { if (!selected) expanded.value = true }
                            ),
                            enabled = !selected,
                            border = BorderStroke(
                                if (focused.value) 2.dp else 1.dp,
                                if (focused.value) Pal.accent else Pal.outline
                            ),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = backgroundColor(Pal.surface),
                                contentColor = Pal.accent
                            )
                        ) {
                            // Shows the localized label for a known key and the raw key otherwise.
                            Text(text = selectedQuality.value.let { displayNames[it] ?: it })
                        }
                        GlassDropdownMenu(
                            expanded = expanded.value,
                            onDismissRequest = { expanded.value = false },
                            modifier = Modifier.background(backgroundColor(Pal.surface), RectangleShape)
                        ) {
                            // Choosing an item stores its key and closes the menu. The quality
                            // effect then reruns with the new key, which passes its membership
                            // check.
                            quickQualities.forEach { option ->
                                DropdownMenuItem(
                                    text = { Text(displayNames[option] ?: option) },
                                    onClick = {
                                        selectedQuality.value = option
                                        expanded.value = false
                                    }
                                )
                            }
                        }
                    }
                }
                RatingFilterType.RANGE -> {
                    // Separate flags give each bound its own menu, so only the pressed one opens.
                    val fromExpanded = remember { mutableStateOf(false) }
                    val toExpanded = remember { mutableStateOf(false) }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(Modifier.weight(1f)) {
                            val fromFocused = remember { mutableStateOf(false) }
                            // RIGHT moves to the upper bound. DOWN from either bound or from the
                            // quality button goes to the same language control, so leaving the
                            // section downward does not depend on the mode.
                            SkinButton(
                                onClick = { if (!selected) fromExpanded.value = true },
                                modifier = Modifier.fillMaxWidth().tvFocusable(
                                    focusId = "filter_rating_from",
                                    areaId = "filter_panel_area",
                                    navigation = mapOf(
                                        NavigationDirection.RIGHT to "filter_rating_to",
                                        NavigationDirection.UP to "filter_rating_type_range",
                                        NavigationDirection.DOWN to "filter_language"
                                    ),
                                    onFocusChanged = { fromFocused.value = it },
                                    autoFocus = false,
                                    onClick = { if (!selected) fromExpanded.value = true }
                                ),
                                enabled = !selected,
                                border = BorderStroke(
                                    if (fromFocused.value) 2.dp else 1.dp,
                                    if (fromFocused.value) Pal.accent else Pal.outline
                                ),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = backgroundColor(Pal.surface),
                                    contentColor = Pal.accent
                                )
                            ) {
                                // An unset bound shows a dash instead of an empty label.
                                Text(text = ratingFrom.value.ifEmpty { "-" })
                            }
                            GlassDropdownMenu(
                                expanded = fromExpanded.value,
                                onDismissRequest = { fromExpanded.value = false },
                                modifier = Modifier.background(backgroundColor(Pal.surface), RectangleShape)
                            ) {
                                // Each item writes its step as text, so picking the fifth step
                                // stores 4.0 and shows it on the button.
                                ratingSteps.forEach { step ->
                                    DropdownMenuItem(
                                        text = { Text(step.toString()) },
                                        onClick = {
                                            ratingFrom.value = step.toString()
                                            fromExpanded.value = false
                                        }
                                    )
                                }
                            }
                        }
                        Text("-", color = Pal.accent)
                        Box(Modifier.weight(1f)) {
                            val toFocused = remember { mutableStateOf(false) }
                            // Mirrors the lower bound: LEFT returns to it. UP from both bounds
                            // goes to the range chip rather than the quality chip.
                            SkinButton(
                                onClick = { if (!selected) toExpanded.value = true },
                                modifier = Modifier.fillMaxWidth().tvFocusable(
                                    focusId = "filter_rating_to",
                                    areaId = "filter_panel_area",
                                    navigation = mapOf(
                                        NavigationDirection.LEFT to "filter_rating_from",
                                        NavigationDirection.UP to "filter_rating_type_range",
                                        NavigationDirection.DOWN to "filter_language"
                                    ),
                                    onFocusChanged = { toFocused.value = it },
                                    autoFocus = false,
                                    onClick = { if (!selected) toExpanded.value = true }
                                ),
                                enabled = !selected,
                                border = BorderStroke(
                                    if (toFocused.value) 2.dp else 1.dp,
                                    if (toFocused.value) Pal.accent else Pal.outline
                                ),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = backgroundColor(Pal.surface),
                                    contentColor = Pal.accent
                                )
                            ) {
                                Text(text = ratingTo.value.ifEmpty { "-" })
                            }
                            GlassDropdownMenu(
                                expanded = toExpanded.value,
                                onDismissRequest = { toExpanded.value = false },
                                modifier = Modifier.background(backgroundColor(Pal.surface), RectangleShape)
                            ) {
                                // Offers the same eleven steps as the lower bound. Choosing one
                                // overwrites ratingTo and closes only this menu.
                                ratingSteps.forEach { step ->
                                    DropdownMenuItem(
                                        text = { Text(step.toString()) },
                                        onClick = {
                                            ratingTo.value = step.toString()
                                            toExpanded.value = false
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
}

// The quality keys of FILTER_QUALITY_OPTIONS, the values selectedQuality stores.
private fun getQualityOptions() = FILTER_QUALITY_OPTIONS.map { it.first }

// The chip and focus names this file's composables use, mapped onto the shared API.
@Composable
private fun FilterChip(
    label: String, focusId: String, selected: Boolean, navigation: Map<NavigationDirection, String>,
    onClick: () -> Unit
) = FilterChip(selected = selected, onClick = onClick, label = label, focusId = focusId, neighbors = navigation)

/**
 * Adapts the parameter names used above to the shared tvFocusable. navigation becomes
 * navigationRules and onClick becomes onActivate, which is how the pickers open when activated
 * through focus navigation.
 */
private fun Modifier.tvFocusable(
    focusId: String, areaId: String, navigation: Map<NavigationDirection, String>,
    onFocusChanged: (Boolean) -> Unit, autoFocus: Boolean, onClick: () -> Unit
): Modifier = tvFocusable(focusId = focusId, areaId = areaId, navigationRules = navigation,
    onFocusChanged = onFocusChanged, onActivate = onClick)
