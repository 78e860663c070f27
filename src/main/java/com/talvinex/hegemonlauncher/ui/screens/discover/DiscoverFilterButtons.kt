/*
 * Draws a column of round 48 dp glass buttons for the Discover screen: filter, save list and AI
 * assistant. The save list button is left out while the movie list is empty. Each button registers
 * with tvFocusable under "discover_screen", using focus neighbours built from lastFocusedCardId.
 * Its onFocused callback writes a per-button MutableState, which liquidGlass reads to draw the
 * focused look. Gaining focus on any button also sets showMovieInfo to false. Selecting filter
 * asks the activity to flip the panel, and does nothing when mainActivity is null. Save and AI
 * only set their overlay flag to true, and the caller owns and clears every state passed in.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassContrast
import com.talvinex.hegemonlauncher.ui.glass.liquidGlass
import com.talvinex.hegemonlauncher.ui.skin.Pal
import icons.AiAssistantIcon
import icons.FilterIcon
import icons.SaveListIcon

/** The Discover screen's filter, save-list and AI assistant buttons. */
@Composable
fun DiscoverFilterButtons(
    showFilterPanel: Boolean,
    mainActivity: MainActivity?,
    filterContrast: GlassContrast,
    saveContrast: GlassContrast,
    aiContrast: GlassContrast,
    lastFocusedCardId: MutableState<String>,
    filterButtonFocused: MutableState<Boolean>,
    showMovieInfo: MutableState<Boolean>,
    movies: State<List<Movie>>,
    saveButtonFocused: MutableState<Boolean>,
    showSaveNameOverlay: MutableState<Boolean>,
    aiButtonFocused: MutableState<Boolean>,
    showAiOverlay: MutableState<Boolean>
) {
    // Children stack top to bottom as filter, save, AI with an 8 dp gap. When the save button is
    // left out, the AI button moves up to sit one gap below filter, but its focus neighbours still
    // come from the same aiButtonNeighbors call.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // ── Filter button ─────────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .size(48.dp)
                .tvFocusable(
                    id = "discover_filter_button",
                    screenId = "discover_screen",
                    focusNeighbors = filterButtonNeighbors(lastFocusedCardId),
                    onFocused = {
                        filterButtonFocused.value = it
                        if (it) showMovieInfo.value = false
                    },
                    onStandardSelect = { mainActivity?.setDiscoverFilterPanelVisible(!showFilterPanel) }
                )
                .liquidGlass(
                    shape = CircleShape,
                    focused = filterButtonFocused.value,
                    contrast = filterContrast
                ),
            contentAlignment = Alignment.Center
        ) {
            // The tint comes from the same filterContrast that styles the glass behind it, so the
            // icon and its circle change contrast together. A 24 dp icon centred in the 48 dp box
            // leaves 12 dp on each side.
            Icon(
                imageVector = FilterIcon,
                contentDescription = "Filters",
                modifier = Modifier.size(24.dp),
                tint = filterContrast.contentColor(Pal.content)
            )
        }

        // ── Save list button (hidden when no movies loaded) ────────────────────
        if (movies.value.isNotEmpty()) {
            // movies.value is read during composition, so the button appears or disappears on the
            // recomposition that follows a change in the list. Selecting it only raises
            // showSaveNameOverlay, and nothing here resets that flag.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .tvFocusable(
                        id = "discover_save_button",
                        screenId = "discover_screen",
                        focusNeighbors = saveButtonNeighbors(lastFocusedCardId),
                        onFocused = {
                            saveButtonFocused.value = it
                            if (it) showMovieInfo.value = false
                        },
                        onStandardSelect = { showSaveNameOverlay.value = true }
                    )
                    .liquidGlass(
                        shape = CircleShape,
                        focused = saveButtonFocused.value,
                        contrast = saveContrast
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The tint comes from saveContrast, so this icon follows the save button's own
                // contrast rather than the filter's.
                Icon(
                    imageVector = SaveListIcon,
                    contentDescription = "Save List",
                    modifier = Modifier.size(24.dp),
                    tint = saveContrast.contentColor(Pal.content)
                )
            }
        }

        // ── AI button ─────────────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .size(48.dp)
                .tvFocusable(
                    id = "discover_ai_button",
                    screenId = "discover_screen",
                    focusNeighbors = aiButtonNeighbors(lastFocusedCardId),
                    onFocused = {
                        aiButtonFocused.value = it
                        if (it) showMovieInfo.value = false
                    },
                    onStandardSelect = { showAiOverlay.value = true }
                )
                .liquidGlass(
                    shape = CircleShape,
                    focused = aiButtonFocused.value,
                    contrast = aiContrast
                ),
            contentAlignment = Alignment.Center
        ) {
            // The AI button is always shown, whatever the movie list holds. Its select handler
            // only sets showAiOverlay to true. The tint comes from aiContrast, matching the glass
            // drawn by its own liquidGlass call.
            Icon(
                imageVector = AiAssistantIcon,
                contentDescription = "AI Assistant",
                modifier = Modifier.size(24.dp),
                tint = aiContrast.contentColor(Pal.content)
            )
        }
    }
}
