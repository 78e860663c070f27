/*
 * Supplies the Discover screen's pending year-range and person-search controls as stateless
 * Compose pieces. PendingYearItem draws one list entry as a focusable card whose D-pad moves run
 * item to item and end at the shared apply button. YearRangeDialog places two year dropdowns
 * beside apply and cancel buttons, reports every edit as a full from/to pair, and leaves the
 * values and the apply and dismiss actions to the caller. Focus keys are plain strings that must
 * match across composables: items point at "apply_pending_YEAR_RANGE", which the dialog registers,
 * and both buttons lead down to "discovery_row_0_item_0". Two private wrappers at the end map the
 * argument names used here onto the shared tvFocusable and SkinCard.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassFill
import com.talvinex.hegemonlauncher.ui.glass.glassTint
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinCard

/**
 * One entry in a vertical list of choices; enabled marks the entry as chosen, while focus is
 * tracked locally and only affects colour and border.
 */
@Composable
fun PendingYearItem(
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
    focusIndex: Int,
    itemCount: Int,
    focusKey: String,
    addSecondaryIndex: Int,
) {
    // Set only through onFocusChanged, so it stays false until the focus system reports focus, and
    // it resets if the item leaves composition.
    val itemFocused = remember { mutableStateOf(false) }
    // D-pad targets: next item (or the apply button after the last one), apply on the right,
    // and the secondary "add" button above the first item when there is one.
    val itemFocusProps = buildMap {
        // With focusKey "k" and itemCount 3, index 0 goes down to "k_item_1", and index 2 goes
        // down to the apply button; with itemCount 0 or 1 every item goes straight to apply.
        put(
            NavigationDirection.DOWN,
            if (focusIndex < itemCount - 1) "${focusKey}_item_${focusIndex + 1}" else "apply_pending_YEAR_RANGE",
        )
        put(NavigationDirection.RIGHT, "apply_pending_YEAR_RANGE")
        // A negative addSecondaryIndex means no UP rule is added, so only the first item ever gets
        // an explicit upward target.
        if (focusIndex == 0 && addSecondaryIndex >= 0) {
            put(NavigationDirection.UP, "add_secondary_$addSecondaryIndex")
        }
    }
    // The key must be built exactly as in the DOWN targets above, or the chain breaks; the
    // positional 0 and false are priority and autoActivate in the local wrapper below.
    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .tvFocusable(
                key = "${focusKey}_item_$focusIndex",
                sectionKey = "discover_content_area",
                0,
                focusProperties = itemFocusProps,
                onFocusChanged = { itemFocused.value = it },
                false,
                onActivate = { onClick() },
            ),
        selectedColor = if (enabled) {
            // Being enabled wins over focus, so a focused enabled item keeps the accent colour and
            // shows focus only through the 4dp border.
            Pal.accent
        } else if (itemFocused.value) {
            glassTint(Pal.surfaceFocused)
        } else {
            glassTint(Pal.surface)
        },
        border = if (itemFocused.value) 4.dp else 0.dp,
    ) {
        // Line height equals font size, so the label adds no extra leading inside the card.
        Text(
            text = label,
            fontSize = 12.sp,
            lineHeight = 12.sp,
        )
    }
}


/**
 * Holds no state of its own: from and to come from the caller and are shown again only when the
 * caller passes updated values back.
 */
@Composable
fun YearRangeDialog(
    from: String,
    to: String,
    onChange: (String, String) -> Unit,
    onApply: () -> Unit,
    onDismiss: () -> Unit,
    currentYear: Int,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.weight(1f)) {
            // Each dropdown callback pairs the new value with the other side's current value, so
            // onChange always receives a complete (from, to) pair.
            PendingYearDropdown(from, { onChange(it, to) }, "pending_year_from_dropdown", currentYear)
        }
        Box(modifier = Modifier.weight(1f)) {
            PendingYearDropdown(to, { onChange(from, it) }, "pending_year_to_dropdown", currentYear)
        }
        Column(modifier = Modifier.width(60.dp)) {
            // Lowers the button by a fixed 22dp inside its column, and the cancel column repeats
            // this, so both buttons sit at the same height.
            Spacer(modifier = Modifier.height(22.dp))
            val applyFocused = remember { mutableStateOf(false) }
            // The LEFT target string is the same one passed to the "to" dropdown, and DOWN leaves
            // the dialog for the first item of the first discovery row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .tvFocusable(
                        key = "apply_pending_YEAR_RANGE",
                        sectionKey = "discover_content_area",
                        0,
                        focusProperties = mapOf(
                            NavigationDirection.LEFT to "pending_year_to_dropdown",
                            NavigationDirection.RIGHT to "cancel_pending_YEAR_RANGE",
                            NavigationDirection.DOWN to "discovery_row_0_item_0",
                        ),
                        onFocusChanged = { applyFocused.value = it },
                        false,
                        onActivate = { onApply() },
                    )
                    .clickable { onApply() }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.apply),
                    color = Pal.textPrimary,
                    fontSize = 14.sp,
                )
            }
        }
        Column(modifier = Modifier.width(60.dp)) {
            Spacer(modifier = Modifier.height(22.dp))
            val cancelFocused = remember { mutableStateOf(false) }
            // Cancel has no RIGHT rule, so it is the last stop when moving right along this row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .tvFocusable(
                        key = "cancel_pending_YEAR_RANGE",
                        sectionKey = "discover_content_area",
                        0,
                        focusProperties = mapOf(
                            NavigationDirection.LEFT to "apply_pending_YEAR_RANGE",
                            NavigationDirection.DOWN to "discovery_row_0_item_0",
                        ),
                        onFocusChanged = { cancelFocused.value = it },
                        false,
                        onActivate = { onDismiss() },
                    )
                    .clickable { onDismiss() }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    color = Pal.textPrimary,
                    fontSize = 14.sp,
                )
            }
        }
    }
}


@Composable
fun PersonSearchInput(
    value: String,
    placeholder: String,
    onChange: (String) -> Unit,
) {
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = Pal.textPrimary,
        backgroundColor = glassFill(Color.Black),
        focusedBorderColor = Pal.accent,
        unfocusedBorderColor = Pal.outline,
    )
    // The field is controlled: it always shows value, and typed text appears only if the caller
    // stores what onChange receives and passes it back.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(placeholder, color = Pal.accent) },
        colors = colors,
    )
}

// The focus and card parameter names this file's composables use, mapped onto the shared API.
private fun Modifier.tvFocusable(
    key: String, sectionKey: String, priority: Int, focusProperties: Map<NavigationDirection, String>,
    onFocusChanged: (Boolean) -> Unit, autoActivate: Boolean, onActivate: () -> Unit
): Modifier = tvFocusable(focusId = key, areaId = sectionKey, priority = priority, navigationRules = focusProperties,
    onFocusChanged = onFocusChanged, autoActivate = autoActivate, onActivate = onActivate)

/**
 * Adds a border in Pal.border with the theme's medium shape at the given width, then forwards the
 * colour and content to the shared SkinCard.
 */
@Composable
private fun SkinCard(
    modifier: Modifier, selectedColor: Color, border: androidx.compose.ui.unit.Dp, content: @Composable () -> Unit
) = SkinCard(
    modifier = modifier.border(border, Pal.border, androidx.compose.material.MaterialTheme.shapes.medium),
    color = selectedColor, content = content
)
