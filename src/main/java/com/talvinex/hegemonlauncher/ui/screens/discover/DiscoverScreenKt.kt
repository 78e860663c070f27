/*
 * Builds parts of the Discover screen for remote-control navigation: a selectable runtime card, a
 * min/max runtime range filter with an apply button, and a fixed-size dialog surface around the
 * save-list content. Each focusable element passes `tvFocusable` a string focus id in
 * "discover_content_area" and a map from direction to target id. Moving between elements works
 * only if these strings match exactly, both across these composables and with ids such as
 * "discovery_row_0_item_0" defined elsewhere. Focus and draft values live in remembered local
 * state and decide colours, elevation and what gets applied.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.ui.skin.elementColor
import com.talvinex.hegemonlauncher.ui.skin.elementShape
import java.util.LinkedHashMap
import kotlinx.coroutines.launch

/**
 * One card in a vertical list of runtime choices; `idx` and `count` place it in the list and
 * `prefix` scopes its ids. For example, prefix "rt" and idx 2 give "rt_item_2".
 */
@Composable
fun RuntimeItem(
    label: String,
    isActive: Boolean,
    onClick: () -> Unit,
    idx: Int,
    count: Int,
    prefix: String,
    navOverrides: LinkedHashMap<NavigationDirection, String>?
) {
    val scope = rememberCoroutineScope()
    var isFocused by remember { mutableStateOf(false) }
    val focusId = "${prefix}_item_$idx"
    // Without explicit overrides, UP/DOWN move between neighbouring items; the last item leads to the first discovery row
    val overrides = navOverrides ?: mapOf(
        NavigationDirection.UP to (if (idx > 0) "${prefix}_item_${idx - 1}" else prefix),
        NavigationDirection.DOWN to (if (idx < count - 1) "${prefix}_item_${idx + 1}" else "discovery_row_0_item_0")
    )
    // Being active takes priority over focus, so an active card stays primary while focused and
    // only its elevation changes.
    val cardColor = if (isActive) {
        Pal.primary
    } else {
        surfaceColor(if (isFocused) Pal.surfaceFocused else Pal.surface)
    }
    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .tvFocusable(
                focusId = focusId,
                areaId = "discover_content_area",
                navigationRules = overrides,
                onFocusChanged = { isFocused = it },
                onActivate = { scope.launch { onClick() } }
            ),
        color = cardColor,
        elevation = if (isFocused) 4.dp else 0.dp
    ) {
        Text(text = label)
    }
}

/**
 * Two runtime dropdowns and an apply button for one criterion. The draft `min` and `max` reach
 * `onApply` only when the button is activated.
 */
@Composable
fun RuntimeFilter(
    currentMin: String,
    currentMax: String,
    onApply: (min: String, max: String) -> Unit,
    criterion: String,
    chipIndex: Int,
) {
    // Keying `remember` on the incoming value throws away the local draft whenever the caller
    // passes a new current value.
    var min by remember(currentMin) { mutableStateOf(currentMin) }
    var max by remember(currentMax) { mutableStateOf(currentMax) }
    // This only checks that both values are non-empty and does not compare them. For example, min
    // "120" with max "90" still enables apply.
    val canApply = min.isNotEmpty() && max.isNotEmpty()

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.min_runtime),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = Pal.text,
                    fontSize = 12.sp
                )
                // The UP target depends on `criterion`: "secondary" and "third" go to that
                // criterion's chip at `chipIndex`, and any other value goes to
                // "content_type_selector".
                RuntimeDropdown(
                    min,
                    { min = it },
                    "${criterion}_runtime_from_dropdown",
                    mapOf(
                        NavigationDirection.UP to when (criterion) {
                            "secondary" -> "second_criterion_chip_$chipIndex"
                            "third" -> "third_criterion_chip_$chipIndex"
                            else -> "content_type_selector"
                        },
                        NavigationDirection.RIGHT to "${criterion}_runtime_to_dropdown"
                    )
                )
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.max_runtime),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = Pal.text,
                    fontSize = 12.sp
                )
                // The RIGHT id must match the apply button's `focusId`. For criterion "third" both
                // build "apply_THIRD_RUNTIME_RANGE", so changing the casing in only one place
                // breaks navigation.
                RuntimeDropdown(
                    max,
                    { max = it },
                    "${criterion}_runtime_to_dropdown",
                    mapOf(
                        NavigationDirection.UP to when (criterion) {
                            "secondary" -> "second_criterion_chip_$chipIndex"
                            "third" -> "third_criterion_chip_$chipIndex"
                            else -> "content_type_selector"
                        },
                        NavigationDirection.LEFT to "${criterion}_runtime_from_dropdown",
                        NavigationDirection.RIGHT to "apply_${criterion.uppercase()}_RUNTIME_RANGE"
                    )
                )
            }
            // The apply column is a fixed 60dp wide, and the two weighted dropdown columns split
            // the remaining width equally.
            Column(modifier = Modifier.width(60.dp)) {
                // Keeps the apply button level with the dropdowns below their labels
                Spacer(modifier = Modifier.height(22.dp))
                var applyFocused by remember { mutableStateOf(false) }
                // Remote activation and pointer clicks both check `canApply` before calling
                // `onApply`, so the button behaves the same for either input.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .tvFocusable(
                            focusId = "apply_${criterion.uppercase()}_RUNTIME_RANGE",
                            areaId = "discover_content_area",
                            navigationRules = mapOf(
                                NavigationDirection.LEFT to "${criterion}_runtime_to_dropdown",
                                NavigationDirection.RIGHT to "discovery_row_0_item_0",
                                NavigationDirection.DOWN to "discovery_row_0_item_0"
                            ),
                            onFocusChanged = { applyFocused = it },
                            onActivate = { if (canApply) onApply(min, max) }
                        )
                        .clickable(enabled = canApply) { onApply(min, max) }
                        .padding(vertical = 10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.apply),
                        color = if (canApply) Pal.text else Pal.textDisabled,
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

/**
 * Wraps `SaveDiscoverListOverlayContent` in a dialog surface and forwards all four parameters to
 * it unchanged.
 */
@Composable
fun SaveDiscoverListOverlay(
    contentType: ContentType,
    title: String,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    LaunchedEffect(Unit) { }
    // The surface gets a fixed size of 480 by 720 dp before `wrapContentSize`. Shape and colour
    // come from the skin helpers for `SkinElement.DIALOG`, given `Shp.dialog` and `Pal.dialog`,
    // and elevation comes from the current skin metrics.
    Surface(
        modifier = Modifier.size(480.dp, 720.dp).wrapContentSize(),
        shape = elementShape(SkinElement.DIALOG, Shp.dialog),
        color = elementColor(SkinElement.DIALOG, Pal.dialog),
        elevation = SkinHolder.currentMetrics.e12.dp,
    ) { SaveDiscoverListOverlayContent(contentType, title, onDismiss, onSave) }
}
