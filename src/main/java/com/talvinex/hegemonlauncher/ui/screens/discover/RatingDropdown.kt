/*
 * Renders a TV-navigable rating picker: a button shows the current value and, when activated,
 * opens a scrollable list of ratings. The dropdown builds its directional focus rules from its
 * title and whether the list is open. Each list row gets a focus id made from the title and its
 * index, so focus can be sent to a specific row. Choosing a row passes the value to onSelect and
 * closes the list; the caller keeps and passes back the selected value.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.requestTvFocus
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinCard

@Composable
fun RatingDropdown(
    selected: String,
    onSelect: (String) -> Unit,
    title: String,
    navigationOverrides: Map<NavigationDirection, String>,
) {
    // There are nineteen ratings, from 10.0 down to 1.0 in half steps. A row is highlighted only
    // when its string equals selected exactly, so "7.5" highlights index 9, but "10" would match
    // no row.
    val options = listOf("10.0", "9.5", "9.0", "8.5", "8.0", "7.5", "7.0", "6.5", "6.0", "5.5", "5.0", "4.5", "4.0", "3.5", "3.0", "2.5", "2.0", "1.5", "1.0")

    var expanded by remember { mutableStateOf(false) }
    var focused by remember { mutableStateOf(false) }

    Column {
        // When the caller supplies rules, they are kept and only DOWN is replaced. Otherwise UP is
        // picked from the title prefix. Either way, DOWN leads into the open list (title "rating"
        // gives "rating_item_0") or, when the list is closed, to the first discovery row.
        val overrides = if (navigationOverrides.isNotEmpty()) {
            navigationOverrides + mapOf(
                NavigationDirection.DOWN to if (expanded) "${title}_item_0" else "discovery_row_0_item_0"
            )
        } else {
            // "secondary_" is checked before "third_"; any other title sends UP to the content
            // type selector.
            val upTarget = if (title.startsWith("secondary_")) {
                "second_criterion_chip_0"
            } else if (title.startsWith("third_")) {
                "third_criterion_chip_0"
            } else {
                "content_type_selector"
            }
            mapOf(
                NavigationDirection.UP to upTarget,
                NavigationDirection.DOWN to if (expanded) "${title}_item_0" else "discovery_row_0_item_0",
            )
        }

        Button(
            // The list toggles through both tvFocusable's activation and the Button's own click.
            onClick = { expanded = !expanded },
            modifier = Modifier
                .fillMaxWidth()
                .tvFocusable(
                    focusId = title,
                    areaId = "discover_content_area",
                    navigationRules = overrides,
                    onFocusChanged = { focused = it },
                    onActivate = { expanded = !expanded },
                ),
            colors = ButtonDefaults.buttonColors(
                containerColor = surfaceColor(Pal.button),
                contentColor = Pal.buttonContent,
            ),
        ) {
            // The label shows selected as given, even if it is not one of the options.
            Text(text = selected)
            Icon(
                imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
            )
        }

        // The rows and their focus ids exist only while the list is open; closing it removes them
        // from composition.
        if (expanded) {
            // Move focus to the first rating once the list opens.
            LaunchedEffect(expanded) {
                // Because the key is always true while this block is composed, the request runs
                // once each time the list opens.
                requestTvFocus("${title}_item_0")
            }
            // The card is capped at 200 dp tall, and the LazyColumn scrolls through any rows
            // beyond that.
            SkinCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 200.dp),
                color = surfaceColor(Pal.dropdown),
                elevation = unlessFlat(4),
            ) {
                LazyColumn {
                    itemsIndexed(options) { index, option ->
                        val isSelection = option == selected
                        RatingItem(
                            title = option,
                            isSelection = isSelection,
                            onClick = {
                                onSelect(option)
                                expanded = false
                            },
                            focusId = "${title}_item_$index",
                            navigationOverrides = buildMap {
                                // Only the first row sets UP, and it points back to the button,
                                // whose focus id is the title; the other rows pass no rules of
                                // their own.
                                if (index == 0) put(NavigationDirection.UP, title)
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one rating row as a focusable card that calls onClick when activated, colored by selection
 * and focus.
 */
@Composable
fun RatingItem(
    title: String,
    isSelection: Boolean,
    onClick: () -> Unit,
    focusId: String,
    navigationOverrides: Map<NavigationDirection, String>,
) {
    var focused by remember { mutableStateOf(false) }

    val modifier = Modifier
        .fillMaxWidth()
        .tvFocusable(
            focusId = focusId,
            areaId = "discover_content_area",
            navigationRules = navigationOverrides,
            onFocusChanged = { focused = it },
            onActivate = { onClick() },
        )
    // Selection takes priority over focus: a selected row keeps Pal.selectedItem while focused, so
    // on that row focus shows only as the 4 dp elevation.
    val bgColor = if (isSelection) {
        Pal.selectedItem
    } else {
        surfaceColor(if (focused) Pal.focusedItem else Pal.item)
    }

    SkinCard(
        modifier = modifier,
        color = bgColor,
        elevation = if (focused) 4.dp else 0.dp,
    ) {
        Text(text = title)
    }
}
