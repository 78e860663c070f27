/*
 * Builds the pending-filter controls of the discover screen: a rating range made of two dropdowns
 * plus Apply and Cancel buttons, and a year dropdown that opens a grid of years. Every control
 * registers with the TV focus system under a string id in the "discover_content_area" group. The
 * neighbor maps name those ids, so directional keys move between the two dropdowns, the buttons
 * and the first discovery row. The caller holds the chosen values, passes them in and receives
 * changes through callbacks. The private helpers at the end adapt this file's parameter names to
 * the shared focus, glass and card APIs.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.requestTvFocus
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassBorder
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinCard

/**
 * Each dropdown edits one bound and passes the other through unchanged. With from "3" and to "8",
 * picking "5" in the first dropdown calls onRangeChange("5", "8"). Apply and Cancel fire their
 * callbacks both from focus-system activation and from a touch click.
 */
@Composable
fun PendingRatingRange(
    from: String,
    to: String,
    onRangeChange: (String, String) -> Unit,
    onApply: () -> Unit,
    onCancel: () -> Unit,
    columns: Int
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Equal weights split the width left over after the two fixed 60dp button columns evenly
        // between the two dropdowns.
        Box(modifier = Modifier.weight(1f)) {
            PendingRatingDropdown(from, { onRangeChange(it, to) }, "pending_rating_from_dropdown", columns)
        }
        Box(modifier = Modifier.weight(1f)) {
            // This id must match the LEFT neighbor of the Apply button below, or moving left from
            // Apply finds no target.
            PendingRatingDropdown(to, { onRangeChange(from, it) }, "pending_rating_to_dropdown", columns)
        }
        Column(
            modifier = Modifier.width(60.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both button columns start with the same 22dp spacer, so Apply and Cancel sit at the
            // same height.
            Spacer(Modifier.height(22.dp))
            val applyFocused = remember { mutableStateOf(false) }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .tvFocusable(
                        id = "apply_pending_RATING_RANGE",
                        groupId = "discover_content_area",
                        neighbors = mapOf(
                            NavigationDirection.RIGHT to "cancel_pending_RATING_RANGE",
                            NavigationDirection.LEFT to "pending_rating_to_dropdown",
                        ),
                        onFocusChanged = { applyFocused.value = it },
                        autoFocus = false,
                        onClick = { onApply() }
                    )
                    .clickable { onApply() }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Text("Apply", color = Pal.text, fontSize = 14.sp)
            }
        }
        Column(
            modifier = Modifier.width(60.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(22.dp))
            val cancelFocused = remember { mutableStateOf(false) }
            // Cancel's DOWN entry leads out of the range controls to "discovery_row_0_item_0".
            // Apply declares no DOWN entry.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .tvFocusable(
                        id = "cancel_pending_RATING_RANGE",
                        groupId = "discover_content_area",
                        neighbors = mapOf(
                            NavigationDirection.LEFT to "apply_pending_RATING_RANGE",
                            NavigationDirection.DOWN to "discovery_row_0_item_0",
                        ),
                        onFocusChanged = { cancelFocused.value = it },
                        autoFocus = false,
                        onClick = { onCancel() }
                    )
                    .clickable { onCancel() }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Text("Cancel", color = Pal.text, fontSize = 14.sp)
            }
        }
    }
}

/**
 * Offers the years 2025 down to 1900, which is 126 entries with the newest first, so grid index 0
 * and id suffix _item_0 is 2025. The expanded flag lives in this composable, while the selected
 * value belongs to the caller and is reported through onSelect.
 */
@Composable
fun PendingYearDropdown(
    selected: String,
    onSelect: (String) -> Unit,
    nodeId: String,
    columns: Int
) {
    val years = (2025 downTo 1900).map { it.toString() }
    val expanded = remember { mutableStateOf(false) }
    val focused = remember { mutableStateOf(false) }

    // For the id "pending_year_from_dropdown", the map becomes RIGHT to "pending_year_to_dropdown"
    // and DOWN to "apply_pending_YEAR_RANGE", or to "pending_year_from_dropdown_item_0" while
    // open. Its null LEFT entry is filtered out, which keeps every value non-null for the
    // unchecked cast. The direction choice rests on contains("from") and contains("to") tests of
    // the id.
    Box(modifier = Modifier.fillMaxWidth()) {
        // Directions without a target are left out of the neighbor map.
        @Suppress("UNCHECKED_CAST")
        val neighbors = mapOf(
            NavigationDirection.DOWN to if (expanded.value) "${nodeId}_item_0" else "apply_pending_YEAR_RANGE",
            NavigationDirection.RIGHT to if (nodeId.contains("from")) "pending_year_to_dropdown" else "apply_pending_YEAR_RANGE",
            NavigationDirection.LEFT to if (nodeId.contains("to")) "pending_year_from_dropdown" else null,
        ).filterValues { it != null } as Map<NavigationDirection, String>

        // The list toggles through both the focus-system click and the Button's own onClick.
        Button(
            onClick = { expanded.value = !expanded.value },
            modifier = Modifier
                .fillMaxWidth()
                .tvFocusable(
                    id = nodeId,
                    groupId = "discover_content_area",
                    neighbors = neighbors,
                    onFocusChanged = { focused.value = it },
                    autoFocus = false,
                    onClick = { expanded.value = !expanded.value }
                ),
            colors = ButtonDefaults.buttonColors(
                containerColor = glassColor(Pal.surface),
                contentColor = Pal.text
            ),
            contentPadding = ButtonDefaults.ContentPadding
        ) {
            // The selected string is shown verbatim as the button label.
            Text(selected, color = Pal.text, modifier = Modifier.padding(end = 6.dp))
            Icon(
                if (expanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                tint = Pal.text
            )
        }

        // The list is composed only while expanded, so its item ids exist in the focus system only
        // then, in step with the DOWN neighbor switch above.
        if (expanded.value) {
            // The effect is keyed on expanded.value and placed inside the if, so it runs each time
            // the list opens and moves focus to the first year. It is cancelled when the list
            // closes and leaves composition.
            LaunchedEffect(expanded.value) {
                requestTvFocus("${nodeId}_item_0")
            }
            // The card is shifted 40dp down and given zIndex 10, so it draws over its siblings in
            // this Box. Its height is capped at 150dp, and the grid scrolls past that.
            SkinCard(
                modifier = Modifier
                    .heightIn(max = 150.dp)
                    .offset(y = 40.dp)
                    .zIndex(10f),
                color = glassColor(Pal.popup),
                border = glassBorder(4.dp)
            ) {
                // coerceAtLeast(1) turns a columns value of 0 or below into a single column, since
                // GridCells.Fixed needs a positive count.
                LazyVerticalGrid(columns = GridCells.Fixed(columns.coerceAtLeast(1))) {
                    // Each item's id is nodeId plus its index, the pattern that the DOWN neighbor
                    // and the focus request above target. Choosing a year collapses the list
                    // before reporting the year through onSelect.
                    itemsIndexed(years) { index, year ->
                        Box(
                            modifier = Modifier
                                .tvFocusable(
                                    id = "${nodeId}_item_$index",
                                    groupId = "discover_content_area",
                                    onClick = {
                                        expanded.value = false
                                        onSelect(year)
                                    }
                                )
                                .padding(8.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The currently selected year is drawn larger, at 16sp instead of
                            // 14sp.
                            Text(
                                year,
                                color = Pal.text,
                                fontSize = if (year == selected) 16.sp else 14.sp
                            )
                        }
                    }
                }
            }
        }
    }
}

// The focus and card parameter names this file's composables use, mapped onto the shared API.
private fun Modifier.tvFocusable(
    id: String, groupId: String, neighbors: Map<NavigationDirection, String> = emptyMap(),
    onFocusChanged: (Boolean) -> Unit = {}, autoFocus: Boolean = false, onClick: () -> Unit
): Modifier = tvFocusable(focusId = id, areaId = groupId, navigationRules = neighbors,
    onFocusChanged = onFocusChanged, onActivate = onClick)

/**
 * Passes the Dp's raw float to the shared glassBorder, so 4.dp becomes 4f.
 */
@Composable
private fun glassBorder(value: androidx.compose.ui.unit.Dp) = glassBorder(value.value)

/**
 * Draws the border itself, using the given width, Pal.border and the Material medium shape, then
 * hands the modifier, color and content to the shared SkinCard, which is called without a border
 * argument.
 */
@Composable
private fun SkinCard(
    modifier: Modifier, color: androidx.compose.ui.graphics.Color, border: androidx.compose.ui.unit.Dp,
    content: @Composable () -> Unit
) = SkinCard(
    modifier = modifier.border(border, Pal.border, androidx.compose.material.MaterialTheme.shapes.medium),
    color = color, content = content
)
