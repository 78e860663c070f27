/*
 * Builds the settings row of TV input tiles. The composable reads the last used input id from
 * profile preferences, chooses which inputs to show, and wires each tile's click to launch that
 * input. Each tile's focus links are set by id. Tile ids follow "settings_input_<index>", and
 * focusNeighbors derives its left and right targets from the same pattern, so the two must change
 * together. When the activity's inputs overlay closes, the stored id is read again so the row
 * reflects a switch made there.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Input
import androidx.compose.material.icons.filled.SettingsInputComponent
import androidx.compose.material.icons.filled.SettingsInputComposite
import androidx.compose.material.icons.filled.SettingsInputHdmi
import androidx.compose.material.icons.filled.SettingsInputSvideo
import androidx.compose.material.icons.filled.Tv
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.util.TvInputs
import kotlinx.coroutines.flow.MutableStateFlow

/** Width-to-height ratio of a settings tile. */
const val SETTINGS_TILE_ASPECT = 1.9f

/**
 * A row of tiles for the TV inputs. With more than two inputs only the last used one is
 * shown, followed by a tile for the full list of inputs. Shows nothing when [items] is empty.
 */
@Composable
fun TvInputsRow(items: List<TvInputs.Entry>, hint: String, downFocusId: String?, onFirstFocus: () -> Unit) {
    if (items.isEmpty()) return
    val context = LocalContext.current
    // If no activity is found, the overflow tile's click does nothing, and a local flow that stays
    // false is collected instead, so the reload effect runs only at first composition.
    val activity = remember(context) { context.findActivity() }
    val noInputMessage = stringResource(R.string.tv_input_switch_failed)
    // Held in state so that a successful launch updates the shown tile at once, without waiting
    // for the preference to be read again.
    val lastUsedInputId = remember { mutableStateOf(profilePrefs(context, "tv_inputs").getString("last_used_input_id", null)) }
    val panelOpen = (activity?.showTvInputsOverlay ?: remember { MutableStateFlow(false) }).collectAsState()
    // Re-read the last used input whenever the picker is closed.
    LaunchedEffect(panelOpen.value) {
        if (!panelOpen.value) {
            lastUsedInputId.value = profilePrefs(context, "tv_inputs").getString("last_used_input_id", null)
        }
    }
    val hasOverflow = items.size > 2
    val visibleItems = if (hasOverflow) {
        // With three or more inputs only one is shown: the entry whose id matches the stored one,
        // else the last entry. For example, if the stored id is null or names an input no longer
        // listed, the last input appears. Since items is non-empty here, the list always holds one
        // entry.
        listOfNotNull(items.firstOrNull { it.id == lastUsedInputId.value } ?: items.lastOrNull())
    } else {
        items
    }
    // Counts the tiles in the row: three inputs give 1 + 1 = 2, and one input gives 1.
    val cells = visibleItems.size + if (hasOverflow) 1 else 0
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(SETTINGS_GRID_HEIGHT)
            .padding(
                start = LocalSkin.current.layout.drawerRowInset.dp,
                end = LocalSkin.current.layout.drawerRowInset.dp,
                bottom = 8.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        visibleItems.forEachIndexed { index, entry ->
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                SettingsTile(
                    imageVector = kindIcon(entry.kind),
                    title = entry.label,
                    onClick = {
                        if (TvInputs.launchInput(context, entry.id)) {
                            // On failure the stored selection is kept and a toast reports it.
                            lastUsedInputId.value = entry.id
                        } else {
                            Toast.makeText(context, noInputMessage, Toast.LENGTH_SHORT).show()
                        }
                    },
                    tileId = "settings_input_$index",
                    focusedTileId = hint,
                    onBack = if (index == 0) onFirstFocus else null,
                    neighbors = focusNeighbors(index, downFocusId, cells),
                    emphasized = entry.connected,
                )
            }
        }
        if (hasOverflow) {
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                SettingsTile(
                    imageVector = Icons.Filled.Input,
                    title = stringResource(R.string.tv_inputs_title),
                    onClick = {
                        activity?.showTvInputsOverlay()
                    },
                    tileId = "settings_input_${visibleItems.size}",
                    focusedTileId = hint,
                    onBack = null,
                    neighbors = focusNeighbors(visibleItems.size, downFocusId, cells),
                )
            }
        }
        // A lone tile gets a spacer of equal weight, so it keeps the width it would have in a
        // two-tile row.
        if (cells < 2) Spacer(Modifier.weight(1f))
    }
}

val SETTINGS_GRID_HEIGHT = 76.dp

fun kindIcon(kind: TvInputs.Kind): ImageVector = when (kind) {
    TvInputs.Kind.HDMI -> Icons.Filled.SettingsInputHdmi
    TvInputs.Kind.COMPONENT -> Icons.Filled.SettingsInputComponent
    TvInputs.Kind.COMPOSITE -> Icons.Filled.SettingsInputComposite
    TvInputs.Kind.SCART -> Icons.Filled.SettingsInputSvideo
    TvInputs.Kind.VGA -> Icons.Filled.Tv
    TvInputs.Kind.OTHER -> Icons.Filled.Input
}

/**
 * Example: with two tiles, index 0 goes UP to the time tile and RIGHT to settings_input_1, with no
 * LEFT; index 1 goes UP to the weather tile and LEFT to settings_input_0, with no RIGHT. DOWN is
 * added only when downFocusId is not null.
 */
fun focusNeighbors(index: Int, downFocusId: String?, itemsCount: Int): Map<NavigationDirection, String> =
    buildMap {
        put(NavigationDirection.UP, if (index == 0) "settings_time_tile" else "settings_weather_tile")
        if (index > 0) put(NavigationDirection.LEFT, "settings_input_${index - 1}")
        if (index < itemsCount - 1) put(NavigationDirection.RIGHT, "settings_input_${index + 1}")
        if (downFocusId != null) put(NavigationDirection.DOWN, downFocusId)
    }
