/*
 * Renders a TV-focusable dropdown for picking one Int from options, showing displayFn of the
 * current value or, when there is none, the placeholder. Activating the header toggles an expanded
 * flag, which places a Popup of scrollable, individually focusable items. Activating an item
 * reports that option through onSelected and collapses the list. A second flag records whether
 * focus is inside the item column, so the popup's dismiss request is ignored while the user
 * navigates the items. The header and the items share the caller's groupId as their focus area.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

@Composable
private fun SecondCriterionSelector(
    value: Int?,
    options: List<Int>,
    placeholder: String,
    displayFn: (Int) -> String,
    onSelected: (Int) -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    groupId: String,
) {
    var expanded by remember { mutableStateOf(false) }

    // The id is derived from placeholder once and is not recomputed if placeholder changes; for
    // example, "Year From" becomes "secondary_year_from_dropdown".
    val focusId = remember { "secondary_${placeholder.lowercase().replace(" ", "_")}_dropdown" }

    // Track whether any item inside the dropdown held focus so that
    // a dismiss request is ignored while focus is still inside.
    var wasFocusedInsideDropdown by remember { mutableStateOf(false) }

    Box(modifier = modifier.fillMaxWidth()) {
        // enabled gates only this open/close toggle; it is not checked by the items inside an
        // already open popup.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .tvFocusable(
                        focusId = focusId,
                        areaId = groupId,
                        onActivate = { if (enabled) expanded = !expanded },
                    ).padding(horizontal = 12.dp, vertical = 8.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // A null value shows the placeholder in the secondary colour.
            Text(
                text =
                    value?.let { displayFn(it) } ?: placeholder,
                color = if (value != null) Pal.textPrimary else Pal.textSecondary,
            )
        }
        if (expanded) {
            Popup(
                onDismissRequest = {
                    // Close unless an item inside the dropdown has focus.
                    if (!wasFocusedInsideDropdown) {
                        expanded = false
                    }
                },
                alignment = Alignment.BottomStart,
            ) {
                // Each time the dropdown opens, start with no item focused inside it.
                LaunchedEffect(Unit) {
                    wasFocusedInsideDropdown = false
                }
                // The column is capped at 300dp and scrolls. hasFocus is true while any item
                // inside holds focus, and that value feeds the dismiss check above.
                Column(
                    modifier =
                        Modifier
                            .heightIn(max = 300.dp)
                            .verticalScroll(rememberScrollState())
                            .onFocusChanged { wasFocusedInsideDropdown = it.hasFocus },
                ) {
                    // Item ids use the raw placeholder, unlike focusId; for example, index 2 with
                    // "Year From" gives "secondary_item_2_Year From".
                    options.forEachIndexed { index, opt ->
                        val itemFocusId =
                            "secondary_item_${index}_$placeholder"
                        // On activation, the option is reported before the popup closes.
                        Box(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .tvFocusable(
                                        focusId = itemFocusId,
                                        areaId = groupId,
                                        onActivate = {
                                            onSelected(opt)
                                            expanded = false
                                        },
                                    ).padding(
                                        horizontal = 12.dp,
                                        vertical = 10.dp,
                                    ),
                        ) {
                            Text(
                                text = displayFn(opt),
                                color = Pal.textPrimary,
                            )
                        }
                    }
                }
            }
        }
    }
}
