/*
 * Renders two pieces of the discover screen's filter UI: a focusable country entry driven by TV
 * remote navigation, and the input control chosen for a discovery criterion. CountryItem registers
 * each entry with tvFocusable under an id built from rowId and index, so neighbouring entries can
 * name each other in their navigation maps. Its local focus flag, set only by the focus callback,
 * drives both background and elevation. CriterionValueInput switches on the criterion type and
 * passes the criterion's value and onValueChange to a type-specific control; only the language
 * branch also gets activeCriterion and onCountrySelected.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import W.H0_2
import W.J1
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.fieldColor
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import kotlinx.coroutines.launch
import z0.t_2

@Composable
fun CountryItem(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
    index: Int,
    total: Int,
    rowId: String
) {
    // The click callback is not invoked directly by the focus handler; it runs in a coroutine
    // launched in this composition-bound scope.
    val coroutineScope = rememberCoroutineScope()
    val isFocused = remember { mutableStateOf(false) }
    SkinCard(
        modifier = Modifier.fillMaxWidth().tvFocusable(
            id = "${rowId}_item_$index",
            groupId = "discover_content_area",
            // Up from the first item goes back to the row itself; down from the last wraps to the first discovery row
            navigationMap = buildMap {
                // With rowId "countries", index 0 maps UP to "countries" and index 2 maps UP to
                // "countries_item_1".
                if (index > 0) put(NavigationDirection.UP, "${rowId}_item_${index - 1}")
                else put(NavigationDirection.UP, rowId)
                // With total 5, only index 4 takes the wrap target. With total 1, index 0 is both
                // first and last, so it points up to the row and down to the wrap target.
                if (index < total - 1) put(NavigationDirection.DOWN, "${rowId}_item_${index + 1}")
                else put(NavigationDirection.DOWN, "discovery_row_0_item_0")
            },
            hasScrollableContent = false,
            onFocusChanged = { focused ->
                isFocused.value = focused
            },
            onClick = {
                coroutineScope.launch {
                    onClick()
                }
            }
        ),
        backgroundColor = when {
            // Selection outranks focus, so a focused selected item keeps the accent colour, though
            // its elevation still rises to 4.dp.
            selected -> Pal.accent
            isFocused.value -> surfaceColor(Pal.surface)
            else -> surfaceColor(Pal.background)
        },
        elevation = if (isFocused.value) 4.dp else 0.dp
    ) {
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(12.dp))
        Text(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp, horizontal = 8.dp),
            text = title,
            color = Pal.textSecondary,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            letterSpacing = 0.5.sp)
    }
}

@Composable
fun CriterionValueInput(
    criterion: DiscoveryCriterion,
    onValueChange: (String) -> Unit,
    activeCriterion: DiscoveryCriterion?,
    onCountrySelected: (DiscoveryCriterion) -> Unit
) {
    when (criterion.type) {
        CriterionType.LANGUAGE -> {
            // Up leads to the language chip if there is one, else to the content type selector
            val langIdx = languageCriteria().indexOfFirst { it.type == CriterionType.LANGUAGE }.takeIf { it >= 0 }
            val idxStr = langIdx?.let { "criterion_chip_$it" } ?: "content_type_selector"
            val navMap = mapOf(NavigationDirection.UP to idxStr)
            LanguageDropdown(
                label = criterion.value,
                onValueChange = onValueChange,
                null,
                navigationMap = navMap,
                activeCriterion = activeCriterion,
                onCountrySelected = onCountrySelected
            )
        }
        CriterionType.GENRE -> {
            GenreDropdown(label = criterion.value, onValueChange = onValueChange)
        }
        CriterionType.YEAR -> {
            YearDropdown(label = criterion.value, onValueChange = onValueChange)
        }
        CriterionType.ACTOR,
        CriterionType.DIRECTOR -> {
            // The placeholder is filled with the lowercased displayName, so a displayName of
            // "Actor" is inserted as "actor".
            PersonSearchInput(
                value = criterion.value,
                label = stringResource(R.string.enter_placeholder, criterion.displayName.lowercase()),
                onValueChange = onValueChange
            )
        }
        else -> {
            val colors = J1.c(Pal.textPrimary, fieldColor(t_2.j), Pal.accent, Pal.textSecondary)
            H0_2.a(
                criterion.value,
                onValueChange,
                Modifier.fillMaxWidth(),
                false,
                null,
                { Text(text = criterion.displayName) },
                null,
                null,
                null,
                0,
                0,
                null,
                colors
            )
        }
    }
}
