/*
 * Renders the four corner choices of the up-next overlay position menu. Clicking one saves the
 * matching key through saveUpNextOverlayPosition in the given coroutine scope and closes the menu
 * via positionExpanded, while the highlight follows upNextOverlayPosition.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Items of the up-next overlay position menu: one per corner, the selected one highlighted.
 */
class PositionMenuContent(
    private val coroutineScope: CoroutineScope,
    private val settingsDataStore: SettingsDataStore,
    private val positionExpanded: MutableState<Boolean>,
    private val upNextOverlayPosition: State<String>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Each pair links the key that is stored to its label resource, and list order is menu
        // order.
        val positions = listOf(
            "bottom_right" to R.string.settings_player_position_bottom_right,
            "bottom_left" to R.string.settings_player_position_bottom_left,
            "top_left" to R.string.settings_player_position_top_left,
            "top_right" to R.string.settings_player_position_top_right,
        )
        for ((value, labelRes) in positions) {
            // The save is launched and the menu is closed at once, without waiting for the write
            // to finish.
            DropdownMenuItem(
                onClick = {
                    coroutineScope.launch { saveUpNextOverlayPosition(settingsDataStore, value) }
                    positionExpanded.value = false
                },
            ) {
                // A stored value that matches none of the four keys leaves every item
                // unhighlighted.
                Text(
                    stringResource(labelRes),
                    color = if (value == upNextOverlayPosition.value) Pal.accent else Pal.textPrimary,
                )
            }
        }
    }
}
