/*
 * Renders one addon row of the internal player settings list: the addon's name, a subtitle built
 * from its version and resources, and its description when there is one. Below that sit an enable
 * toggle and a delete control. Both controls get focus ids built from the row index, and D-pad
 * rules link them to the same controls in the rows above and below. The row's data comes from
 * `items[index]`, but the last-row check uses the current size of the `addons` state. Toggling and
 * deleting both launch suspend calls on the view model in the given coroutine scope.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.addon.StremioAddon
import com.talvinex.hegemonlauncher.ui.components.SettingToggle
import com.talvinex.hegemonlauncher.ui.extensions.ensureVisibleOnFocus
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.tintColor
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.InternalPlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the inputs shared by every row: the list the rows read from, the observed addon state that
 * decides where a row sits, the menu index that LEFT jumps back to, and the scope and view model
 * used for edits.
 */
internal class InternalPlayerItemRenderer(
    private val items: List<StremioAddon>,
    private val addons: State<List<StremioAddon>>,
    private val menuIndex: Int,
    private val coroutineScope: CoroutineScope,
    private val viewModel: InternalPlayerViewModel,
) {
    /**
     * The toggle and the delete control of every row register under this one area id, so all rows'
     * controls form a single focus area.
     */
    private val areaId = "internal_player_settings_area"

    @Composable
    fun Render(scope: LazyItemScope, index: Int) {
        // Throws if `index` is outside `items`.
        val addon = items[index]
        // Ids embed the index so each row's controls are distinct, and a neighbour's id can be
        // written from `index + 1` or `index - 1`.
        val toggleId = "internal_player_toggle_$index"
        val deleteId = "internal_player_delete_$index"
        // Focus ids of the neighbouring rows for D-pad navigation
        val nextToggleId =
            if (index < addons.value.size - 1) "internal_player_toggle_${index + 1}" else toggleId
        // From the first row, UP leaves the list for the server button; from any other row it goes
        // to the previous row's toggle.
        val backId =
            if (index == 0) "internal_player_server_button" else "internal_player_toggle_${index - 1}"
        // The delete column follows the same rules as the toggle column: DOWN stops on the last
        // row, and UP from the first row goes to the server button.
        val nextDeleteId = if (index < addons.value.size - 1) "internal_player_delete_${index + 1}" else deleteId
        val previousDeleteId = if (index == 0) "internal_player_server_button" else "internal_player_delete_${index - 1}"
        Column(
            modifier = Modifier.fillMaxWidth().padding(0.dp, 8.dp, 0.dp, 8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1.0f, true)
                ) {
                    Text(
                        text = addon.name,
                        color = Pal.textPrimary,
                        style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.SemiBold)
                    )
                    // For version "1.2" and resources ["stream", "meta"] this shows "v1.2 •
                    // stream, meta".
                    Text(
                        text = "v" + addon.version + " • " + addon.resources.joinToString(", "),
                        color = Pal.textSecondary,
                        style = MaterialTheme.typography.caption
                    )
                    // The description line is skipped when the description is empty, so no blank
                    // padded line appears.
                    if (addon.description.length > 0) {
                        Text(
                            text = addon.description,
                            modifier = Modifier.padding(0.dp, 4.dp, 0.dp, 0.dp),
                            color = Pal.textTertiary,
                            style = MaterialTheme.typography.caption
                        )
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(0.dp, 8.dp, 0.dp, 0.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label and checked state show `addon.isEnabled` as it is now. The new value
                // only shows up once the view model's update reaches this row's data. RIGHT moves
                // focus to this row's delete control.
                SettingToggle(
                    onCheckedChange = { enabled ->
                        coroutineScope.launch { viewModel.setAddonEnabled(addon.id, enabled) }
                    },
                    title = if (addon.isEnabled) {
                        stringResource(R.string.enabled)
                    } else {
                        stringResource(R.string.disabled)
                    },
                    focusId = toggleId,
                    areaId = areaId,
                    navigationRules = mapOf(
                        NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex",
                        NavigationDirection.UP to backId,
                        NavigationDirection.DOWN to nextToggleId,
                        NavigationDirection.RIGHT to deleteId
                    ),
                    modifier = Modifier.weight(1.0f, true),
                    isChecked = addon.isEnabled
                )
                // The Box carries the TV focus for the delete action and has no RIGHT rule.
                // `onActivate` runs the same removal as the IconButton's click, so both D-pad
                // activation and a direct click delete the addon.
                Box(
                    modifier = Modifier.ensureVisibleOnFocus().tvFocusable(
                        focusId = deleteId,
                        areaId = areaId,
                        navigationRules = mapOf(
                            NavigationDirection.LEFT to toggleId,
                            NavigationDirection.UP to previousDeleteId,
                            NavigationDirection.DOWN to nextDeleteId
                        ),
                        onActivate = {
                            coroutineScope.launch { viewModel.removeAddon(addon.id) }
                        }
                    )
                ) {
                    IconButton(
                        onClick = {
                            coroutineScope.launch { viewModel.removeAddon(addon.id) }
                        }
                    ) {
                        Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                    }
                }
            }
            Divider(
                modifier = Modifier.padding(0.dp, 12.dp, 0.dp, 0.dp),
                color = tintColor(Pal.border.copy(alpha = 0.3f)),
                thickness = 1.dp
            )
        }
    }
}
