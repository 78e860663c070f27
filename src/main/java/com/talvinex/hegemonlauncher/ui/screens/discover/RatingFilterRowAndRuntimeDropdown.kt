/*
 * Provides two Compose filter controls for the discover screen, both tied into a TV focus system
 * through tvFocusable string IDs and per-direction navigation rules. RatingFilterRow keeps local
 * drafts of the min and max rating, edits them through two RatingDropdown calls, and passes them
 * to onChange only when its apply box is activated or clicked while both drafts are non-empty.
 * RuntimeDropdown is a button that toggles an inline, scrollable list of fixed runtime options;
 * picking one calls onSelect and collapses the list. Neighbouring controls find each other only by
 * these built ID strings, so the prefix and focusName patterns must stay consistent across
 * components.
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
import com.talvinex.hegemonlauncher.ui.glass.tintColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinCard

@Composable
fun RatingFilterRow(
    minVal: String,
    maxVal: String,
    onChange: (String, String) -> Unit,
    prefix: String,
    criterionIndex: Int
) {
    // Keyed on minVal, so the draft resets whenever the caller passes a new value, while user
    // edits stay local until apply. Example: caller passes "5", user picks "7", minR becomes "7"
    // and onChange is not called yet.
    var minR by remember(minVal) { mutableStateOf(minVal) }
    var maxR by remember(maxVal) { mutableStateOf(maxVal) }
    // Recomputed on every recomposition; it gates the remote activate path, the click path and the
    // label colour together.
    val canApplyRating = minR.isNotEmpty() && maxR.isNotEmpty()

    Column(Modifier.fillMaxWidth()) {
        // MIN, MAX and APPLY side by side; UP from either dropdown goes back to the row's chip.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.min_rating),
                    color = Pal.textPrimary,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(bottom = 4.dp)
                )
                // UP is chosen by prefix: "secondary" and "third" lead to that criterion's chip,
                // any other prefix to content_type_selector. Example: prefix "third" with
                // criterionIndex 2 gives "third_criterion_chip_2".
                RatingDropdown(minR, { minR = it }, "${prefix}_rating_from_dropdown", mapOf(
                    NavigationDirection.UP to when {
                        prefix == "secondary" -> "second_criterion_chip_$criterionIndex"
                        prefix == "third" -> "third_criterion_chip_$criterionIndex"
                        else -> "content_type_selector"
                    },
                    NavigationDirection.RIGHT to "${prefix}_rating_to_dropdown",
                ))
            }

            Column(Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.max_rating),
                    color = Pal.textPrimary,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(bottom = 4.dp)
                )
                // Same UP rule as the min dropdown; LEFT and RIGHT use the prefix-based IDs of its
                // siblings, so they must match the names built for the min dropdown and the apply
                // box.
                RatingDropdown(maxR, { maxR = it }, "${prefix}_rating_to_dropdown", mapOf(
                    NavigationDirection.UP to when {
                        prefix == "secondary" -> "second_criterion_chip_$criterionIndex"
                        prefix == "third" -> "third_criterion_chip_$criterionIndex"
                        else -> "content_type_selector"
                    },
                    NavigationDirection.LEFT to "${prefix}_rating_from_dropdown",
                    NavigationDirection.RIGHT to "${prefix}_rating_apply_button",
                ))
            }

            Column(Modifier.width(60.dp)) {
                // Pushes the apply box down so it sits near the dropdowns rather than level with
                // the label text above them.
                Spacer(Modifier.height(22.dp))

                val lastApply = remember { mutableStateOf(false) }
                val applyName = "${prefix}_rating_apply_button"
                // Remote activation and touch click call onChange with the same guard; RIGHT and
                // DOWN leave the filter row for the first discovery item.
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .tvFocusable(
                            focusId = applyName,
                            areaId = "discover_content_area",
                            navigationRules = mapOf(
                                NavigationDirection.UP to "${prefix}_rating_to_dropdown",
                                NavigationDirection.LEFT to "${prefix}_rating_to_dropdown",
                                NavigationDirection.RIGHT to "discovery_row_0_item_0",
                                NavigationDirection.DOWN to "discovery_row_0_item_0",
                            ),
                            onFocusChanged = { lastApply.value = it },
                            onActivate = { if (canApplyRating) onChange(minR, maxR) },
                        )
                        .clickable(enabled = canApplyRating) { onChange(minR, maxR) }
                        .padding(vertical = 10.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The muted colour is the only visual sign that apply is disabled.
                    Text(stringResource(R.string.apply), color = if (canApplyRating) Pal.textPrimary else Pal.textMuted, fontSize = 14.sp)
                }
            }
        }
    }
}

@Composable
fun RuntimeDropdown(value: String, onSelect: (String) -> Unit, focusName: String, focusMap: Map<NavigationDirection, String>) {
    // The selected value is matched to these strings by equality; a value not in the list still
    // shows on the button, but no option is highlighted.
    val options = listOf("60", "90", "120", "150", "180", "210", "240")
    // Not keyed to value, so the open or closed state survives changes to the selected value.
    var expanded by remember { mutableStateOf(false) }

    val lastDropdown = remember { mutableStateOf(false) }

    Column {
        // Without a caller-given map, UP falls back to the chip of the filter row this dropdown belongs to.
        val baseFocusMap = if (focusMap.isEmpty()) {
            // This fallback always uses chip index 0, unlike RatingFilterRow, which uses the
            // criterion index.
            val upFallback = when {
                focusName.startsWith("secondary_") -> "second_criterion_chip_0"
                focusName.startsWith("third_") -> "third_criterion_chip_0"
                else -> "content_type_selector"
            }
            mapOf(NavigationDirection.UP to upFallback)
        } else {
            focusMap
        }

        // Expanded: DOWN enters the option list; collapsed: DOWN goes to the range's apply button or the content.
        val pairFocusMap = LinkedHashMap<NavigationDirection, String>()
        // Order matters: an expanded list takes DOWN first. For "secondary_runtime_to_dropdown",
        // substringAfterLast('_') yields "dropdown", giving "apply_DROPDOWN_RUNTIME_RANGE"; for
        // "x_runtime_from_dropdown" DOWN becomes "x_runtime_to_dropdown".
        pairFocusMap[NavigationDirection.DOWN] = when {
            expanded -> "${focusName}_item_0"
            focusName.contains("_runtime_to_") -> "apply_${(focusName.substringAfterLast('_', focusName)).uppercase()}_RUNTIME_RANGE"
            focusName.endsWith("_runtime_to_dropdown") -> "apply_${(focusName.substringAfterLast('_', focusName)).uppercase()}_RUNTIME_RANGE"
            focusName.endsWith("_runtime_from_dropdown") -> focusName.replace("_from_", "_to_")
            else -> "discovery_row_0_item_0"
        }
        // The from/to pair stays a working horizontal pair.
        if (focusName.endsWith("_runtime_from_dropdown")) {
            pairFocusMap[NavigationDirection.RIGHT] = focusName.replace("_from_", "_to_")
        } else if (focusName.endsWith("_runtime_to_dropdown")) {
            pairFocusMap[NavigationDirection.LEFT] = focusName.replace("_to_", "_from_")
            // Sets DOWN again for to-dropdowns, with the same result as the when above.
            pairFocusMap[NavigationDirection.DOWN] = if (expanded) {
                "${focusName}_item_0"
            } else {
                "apply_${(focusName.substringAfterLast('_', focusName)).uppercase()}_RUNTIME_RANGE"
            }
        }
        // On duplicate keys the right-hand map wins, so these pair rules override any DOWN, LEFT
        // or RIGHT the caller supplied.
        val finalFocusMap = baseFocusMap + pairFocusMap

        // The click and the remote activate both only toggle expanded; no selection happens here.
        Button(
            onClick = { expanded = !expanded },
            modifier = Modifier.fillMaxWidth().tvFocusable(
                focusId = focusName,
                areaId = "discover_content_area",
                navigationRules = finalFocusMap,
                onFocusChanged = { lastDropdown.value = it },
                onActivate = { expanded = !expanded },
            ),
            colors = ButtonDefaults.buttonColors(
                containerColor = tintColor(Pal.surface),
                contentColor = Pal.textPrimary,
            ),
        ) {
            Text(value)
        }
        if (expanded) {
            LaunchedEffect(expanded) {
            }
            // The list is laid out inside the Column below the button, capped at 200dp, with
            // scrolling for overflow.
            SkinCard(
                modifier = Modifier.heightIn(max = 200.dp),
                color = tintColor(Pal.panel),
                elevation = unlessFlat(4),
            ) {
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    // Each option gets the ID "${focusName}_item_$index", matching the DOWN target
                    // set when expanded. UP from item 0 returns to the button; DOWN from the last
                    // item points to itself, e.g. lastIndex 6 makes item_6 lead to item_6.
                    options.forEachIndexed { index, option ->
                        Text(
                            option,
                            color = if (option == value) Pal.textPrimary else Pal.textMuted,
                            fontSize = 12.sp,
                            modifier = Modifier.fillMaxWidth().tvFocusable(
                                focusId = "${focusName}_item_$index",
                                areaId = "discover_content_area",
                                navigationRules = mapOf(
                                    NavigationDirection.UP to if (index == 0) focusName else "${focusName}_item_${index - 1}",
                                    NavigationDirection.DOWN to "${focusName}_item_${(index + 1).coerceAtMost(options.lastIndex)}",
                                ),
                                onFocusChanged = { },
                                onActivate = {
                                    onSelect(option)
                                    expanded = false
                                },
                            ).clickable {
                                // Collapsing removes the item IDs from composition, and the
                                // button's DOWN rule falls back to its collapsed target.
                                onSelect(option)
                                expanded = false
                            }.padding(8.dp)
                        )
                    }
                }
            }
        }
    }
}
