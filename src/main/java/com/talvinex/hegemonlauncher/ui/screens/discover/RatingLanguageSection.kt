/*
 * Builds the filter panel's language picker: a focusable button showing the current language, and
 * a glass dropdown listing the languages sorted by name. Codes and names come from two parallel
 * string arrays, so position i in one matches position i in the other. Choosing an item writes its
 * code into the shared selectedLanguage state and closes the menu. Up and down navigation from the
 * button goes to focus ids chosen from the current rating and runtime filter types. A private
 * adapter maps this file's parameter names onto the shared tvFocusable modifier.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassDropdownMenu
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinButton

@Composable
internal fun ColumnScope.RatingLanguageSection(
    ratingFilterType: MutableState<RatingFilterType>,
    runtimeFilterType: MutableState<RuntimeFilterType>,
    selectedLanguage: MutableState<String>,
) {
    // ── Language ──
    val languageCodes = stringArrayResource(R.array.language_codes)
    val languageNames = stringArrayResource(R.array.language_names)
    // Keyed on the names array only. zip pairs entries by position and stops at the shorter array,
    // then sorting by name sets the menu order. For example, codes [a, b] with names [Z, Y] become
    // [(b, Y), (a, Z)].
    val languages = remember(languageNames) {
        languageCodes.zip(languageNames)
            .sortedBy { it.second }
    }
    // Directional focus targets for the language dropdown trigger.
    val ratingTarget = when (ratingFilterType.value) {
        RatingFilterType.QUALITY -> "filter_rating_quality"
        RatingFilterType.RANGE -> "filter_rating_to"
    }
    val runtimeTarget = when (runtimeFilterType.value) {
        RuntimeFilterType.CATEGORY -> "filter_runtime_type_category"
        RuntimeFilterType.RANGE -> "filter_runtime_type_range"
    }
    // Declared outside the key block, so the open or closed state survives when the trigger is
    // recreated.
    var languageDropdownExpanded by remember { mutableStateOf(false) }

    // The trigger is recreated whenever its focus targets change.
    key(ratingTarget, runtimeTarget) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // Declared inside key(), so it resets to false whenever either focus target changes
            // and the trigger is rebuilt.
            var isFocused by remember { mutableStateOf(false) }
            val languageFocusMap = mapOf(
                NavigationDirection.UP to ratingTarget,
                NavigationDirection.DOWN to runtimeTarget,
            )

            // The menu opens from either a normal click or the focus system's activate action.
            // onFocusLost closes it whenever focus leaves the trigger.
            SkinButton(
                modifier = Modifier.fillMaxWidth().tvFocusable(
                    modifierTag = "filter_language",
                    focusGroupId = "filter_panel_area",
                    focusMap = languageFocusMap,
                    onFocusChanged = { isFocused = it },
                    requestInitialFocus = false,
                    onFocusLost = { languageDropdownExpanded = false },
                    // The focus manager's OK reaches the focusable, not the button.
                    onSelect = { languageDropdownExpanded = true },
                ),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = surfaceColor(Pal.surface),
                    contentColor = Pal.textPrimary,
                ),
                border = BorderStroke(
                    if (isFocused) 2.dp else 1.dp,
                    if (isFocused) Pal.textPrimary else Pal.textSecondary,
                ),
                onClick = { languageDropdownExpanded = true },
            ) {
                // The lookup runs against the unsorted codes array, so the index points at the
                // matching entry in the parallel names array. An unknown code gives -1 and is
                // shown as the raw code.
                val index = languageCodes.indexOf(selectedLanguage.value)
                Text(
                    if (index >= 0) languageNames[index] else selectedLanguage.value,
                    fontSize = 14.sp,
                )
                Icon(Icons.Filled.ArrowDropDown, contentDescription = "Dropdown")
            }

            GlassDropdownMenu(
                expanded = languageDropdownExpanded,
                onDismissRequest = { languageDropdownExpanded = false },
                modifier = Modifier.background(surfaceColor(Pal.surface), RectangleShape),
            ) {
                // Iterates the sorted pairs, so the menu order differs from the array order. The
                // selected entry gets accent text and a 16% accent background.
                languages.forEach { (code, name) ->
                    DropdownMenuItem(
                        text = { Text(name, color = if (selectedLanguage.value == code) Pal.accent else Pal.textPrimary, fontSize = 13.sp) },
                        onClick = { selectedLanguage.value = code; languageDropdownExpanded = false },
                        modifier = Modifier.background(if (selectedLanguage.value == code) Pal.accent.copy(alpha = 0.16f) else Color.Transparent),
                    )
                }
            }
        }
    }

}

// The focus names this file's composables use, mapped onto the shared API.
private fun Modifier.tvFocusable(
    modifierTag: String, focusGroupId: String, focusMap: Map<NavigationDirection, String>,
    onFocusChanged: (Boolean) -> Unit, requestInitialFocus: Boolean, onFocusLost: () -> Unit, onSelect: () -> Unit
): Modifier = tvFocusable(focusId = modifierTag, areaId = focusGroupId, navigationRules = focusMap,
    onFocusChanged = { onFocusChanged(it); if (!it) onFocusLost() }, onActivate = onSelect)
