/*
 * Shows a button that opens a list of ratings, from 10.0 down to 1.0 in half steps, and lets a TV
 * remote move through it. The button flips a local `expanded` flag. While the flag is set, a
 * scrolling card lists one focusable item per option. Each item gets the id
 * "<focusId>_item_<index>", and its navigation rules chain it to the next item and to the apply
 * target. Picking an item reports the string through `onSelect` and closes the list. The private
 * helpers at the end map the names used here onto the shared focus API and the palette properties.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinCard

/**
 * There are 19 options, kept as strings. An option shows as selected only when it equals
 * `selected` exactly, so "7.50" would not match "7.5".
 */
private val PENDING_RATING_OPTIONS = listOf(
    "10.0","9.5","9.0","8.5","8.0","7.5","7.0","6.5","6.0","5.5",
    "5.0","4.5","4.0","3.5","3.0","2.5","2.0","1.5","1.0"
)

@Composable
internal fun PendingRatingDropdown(
    selected: String, onSelect: (String) -> Unit,
    focusId: String, secondaryIndex: Int
) {
    // This flag sets the arrow glyph and the DOWN target, and decides whether the list is composed
    // at all.
    var expanded by remember { mutableStateOf(false) }
    
    var isFocused by remember { mutableStateOf(false) }
    // The Box lets the list card sit over the content below it, using the offset and zIndex
    // further down.
    Box(modifier = Modifier.fillMaxWidth()) {
        // The navigation rules come from the focus id. For "pending_rating_from_dropdown", RIGHT
        // leads to the "to" dropdown and LEFT is left out. For "pending_rating_to_dropdown", LEFT
        // leads back to the "from" dropdown and RIGHT leads to apply. Null targets are filtered
        // out, so no rule is made for them.
        Button(
            // The list toggles through both the focus-system click and the Button's own onClick.
            onClick = { expanded = !expanded },
            modifier = Modifier
                .fillMaxWidth()
                .tvFocusable(
                    focusId = focusId,
                    screenId = "discover_content_area",
                    directionTargets = mapOf(
                        NavigationDirection.DOWN to if (expanded) "${focusId}_item_0" else "apply_pending_RATING_RANGE",
                        NavigationDirection.RIGHT to (if (focusId.contains("from")) "pending_rating_to_dropdown" else "apply_pending_RATING_RANGE"),
                        NavigationDirection.LEFT to (if (focusId.contains("to")) "pending_rating_from_dropdown" else null)
                    ).filterValues { it != null } as Map<NavigationDirection, String>,
                    onFocusChange = { isFocused = it },
                    isDefaultFocus = false,
                    onClick = { expanded = !expanded }
                ),
            colors = ButtonDefaults.buttonColors(
                containerColor = surfaceColor(Pal.PRIMARY),
                contentColor = Pal.ON_PRIMARY
            )
        ) {
            Text(text = "$selected ${if (expanded) "▲" else "▼"}")
        }
        
        if (expanded) {
            // The list block leaves composition when it closes. Because of that, this effect
            // starts again on every opening, not just the first.
            LaunchedEffect(expanded) {
                // Move focus to the first option once the list is shown
                TVFocusManager.requestFocus("${focusId}_item_0")
            }
            // The height is capped at 150dp and the Column below scrolls, so all 19 options stay
            // reachable. The 40dp offset moves the card below the button, and zIndex 10 draws it
            // above its siblings.
            SkinCard(
                modifier = Modifier
                    .heightIn(max = 150.dp)
                    .offset(y = 40.dp)
                    .zIndex(10f),
                color = surfaceColor(Pal.SURFACE_VARIANT),
                elevation = unlessFlat(8)
            ) {
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    PENDING_RATING_OPTIONS.forEachIndexed { idx, opt ->
                        PendingRatingItem(
                            opt, opt == selected,
                            {
                                // The choice is reported before the list closes. Closing removes
                                // the items, and focus goes with them.
                                onSelect(opt)
                                expanded = false
                            },
                            idx, PENDING_RATING_OPTIONS.size, focusId, secondaryIndex
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a single option. Its focus id has to match the "_item_<index>" pattern that the button's
 * DOWN rule and the opening effect ask for.
 */
@Composable
private fun PendingRatingItem(option: String, isSelected: Boolean, onClick: () -> Unit,
    index: Int, total: Int, focusId: String, secondaryIndex: Int) {
    
    var isFocused by remember { mutableStateOf(false) }
    
    // Selection has priority over focus, so a focused selected item keeps the selected colour and
    // only its elevation changes.
    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .tvFocusable(
                focusId = "${focusId}_item_$index",
                screenId = "discover_content_area",
                directionTargets = mutableMapOf<NavigationDirection, String>().apply {
                    // Each item points DOWN to the next one. The last item (index 18 of 19) points
                    // to the apply target instead.
                    put(NavigationDirection.DOWN, if (index < total - 1) "${focusId}_item_${index+1}" else "apply_pending_RATING_RANGE")
                    put(NavigationDirection.RIGHT, "apply_pending_RATING_RANGE")
                    // Only the first item gets an UP rule, and only when `secondaryIndex` is zero
                    // or more. A negative index leaves UP without a rule.
                    if (index == 0 && secondaryIndex >= 0) put(NavigationDirection.UP, "add_secondary_$secondaryIndex")
                },
                onFocusChange = { isFocused = it },
                isDefaultFocus = false,
                onClick = { onClick() }
            ),
        color = if (isSelected) Pal.PRIMARY_VARIANT
               else if (isFocused) surfaceColor(Pal.FOCUSED_SURFACE)
               else surfaceColor(Pal.SURFACE),
        elevation = if (isFocused) 4.dp else 0.dp
    ) {
        
        Text(
            "• $option",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            style = MaterialTheme.typography.labelSmall
        )
    }
}

// The focus and palette names this file's composables use, mapped onto the shared API.
private fun Modifier.tvFocusable(
    focusId: String, screenId: String, directionTargets: Map<NavigationDirection, String>,
    onFocusChange: (Boolean) -> Unit, isDefaultFocus: Boolean, onClick: () -> Unit
): Modifier = tvFocusable(focusId = focusId, areaId = screenId, navigationRules = directionTargets,
    onFocusChanged = onFocusChange, onActivate = onClick)

/**
 * Lets the code above call `requestFocus` on the companion. The call is passed on to the shared
 * instance.
 */
private fun TVFocusManager.Companion.requestFocus(focusId: String) = getInstance().requestFocus(focusId)

/**
 * These aliases map the names used in this file onto the properties that `Pal` actually has.
 */
private val Pal.PRIMARY get() = primary
private val Pal.ON_PRIMARY get() = buttonPrimaryText
private val Pal.PRIMARY_VARIANT get() = selectedBackground
private val Pal.SURFACE get() = surface
private val Pal.SURFACE_VARIANT get() = surfaceVariant
private val Pal.FOCUSED_SURFACE get() = focusedSurface
