/*
 * Renders a titled settings field whose glass-styled box shows the label of the current choice and
 * opens a dropdown listing every option. Open or closed state is kept locally; the caller keeps
 * the selected value and gets the new choice through onOptionSelected. The menu can open in three
 * ways: a click, activation through tvFocusable, or the caller's forceExpanded flag. The
 * remembered glass contrast styles the box and also picks the text and icon colors, so they stay
 * readable on the glass.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassDropdownMenu
import com.talvinex.hegemonlauncher.ui.glass.glassContrast
import com.talvinex.hegemonlauncher.ui.glass.rememberGlassContrast
import com.talvinex.hegemonlauncher.ui.glass.glassSurface
import com.talvinex.hegemonlauncher.ui.glass.tintColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The label and the highlight change only after the caller passes the new value back as
 * selectedValue.
 */
@Composable
fun <T> showSettingsDropdown(
    title: String,
    options: List<Pair<String, T>>,
    selectedValue: T,
    onOptionSelected: (T) -> Unit,
    modifier: Modifier = Modifier,
    forceExpanded: Boolean = false,
    onExpandedChange: (Boolean) -> Unit = {},
    focusId: String,
    areaId: String,
    navigationRules: Map<NavigationDirection, String>,
    shape: RoundedCornerShape? = null,
) {
    // Set true only by forceExpanded, TV activation or a click, and set false when the menu is
    // dismissed or an item is picked.
    var expanded by remember { mutableStateOf(false) }
    var hasFocus by remember { mutableStateOf(false) }
    val contrast = rememberGlassContrast()
    // The label comes from the first option whose value equals selectedValue, so duplicate values
    // show the first label. For example, options [("Low",1),("High",2)] with a selected value of 2
    // give "High". If nothing matches, including when options is empty, the text is blank.
    val selectedLabel = options.find { it.second == selectedValue }?.first ?: ""

    // Opens the menu when the caller requests it, then clears the request.
    LaunchedEffect(forceExpanded) {
        if (forceExpanded) {
            expanded = true
            // The caller must reset its flag here: the effect is keyed on forceExpanded, so a flag
            // left true would not change the key and a later request could not reopen the menu.
            onExpandedChange(false)
        }
    }

    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 10.dp, bottom = 8.dp),
            color = Pal.colorG,
            style = MaterialTheme.typography.subtitle1,
        )
        // Padding comes last, so the focus handling, the glass and the click area cover the whole
        // box while only the content is inset.
        Box(
            modifier = Modifier.fillMaxWidth()
                .tvFocusable(
                    focusId = focusId,
                    areaId = areaId,
                    navigationRules = navigationRules,
                    shape = shape,
                    onActivate = { expanded = true },
                    onFocusChanged = { hasFocus = it },
                )
                .glassSurface(Shp.shapeB, Modifier.background(Pal.surface, Shp.shapeB))
                .glassContrast(contrast)
                .clickable { expanded = true }
                .padding(16.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = selectedLabel,
                    color = contrast.resolveTextColor(Pal.colorG),
                )
                Icon(
                    imageVector = Icons.Filled.ArrowDropDown,
                    contentDescription = "Expand",
                    tint = contrast.resolveTextColor(Pal.colorG),
                )
            }

            // Declaring the menu inside the Box anchors it to the field.
            GlassDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.fillMaxWidth(0.9f)
                    .background(tintColor(Pal.menuBackground)),
            ) {
                for ((label, value) in options) {
                    // Picking the option that is already selected still calls onOptionSelected;
                    // the menu then closes.
                    DropdownMenuItem(
                        onClick = {
                            onOptionSelected(value)
                            expanded = false
                        },
                    ) {
                        Text(
                            text = label,
                            color = if (value == selectedValue) Pal.colorG else Pal.textSecondary,
                        )
                    }
                }
            }
        }
    }
}
