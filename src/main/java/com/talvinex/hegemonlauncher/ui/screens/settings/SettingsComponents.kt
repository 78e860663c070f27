/*
 * Builds two settings-screen composables: a left-panel menu item and a focusable switch row. The
 * menu item derives its focus id from its index, registers a direction handler with TVFocusManager
 * only while it is composed, and builds a map of neighbour ids that tvFocusable uses for D-pad
 * moves. Gaining focus selects the item. The toggle row routes clicks from the focus system
 * through a counter so that a keyed effect applies the flip.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

/**
 * Tab/menu item in the settings menu panel.
 */
@Composable
fun SettingsMenuItem(
    title: String,
    selected: Boolean,
    onSelected: () -> Unit,
    menuItemIndex: Int,
    menuItemCount: Int,
    upFocusId: String?,
    rightFocusId: String?,
    downFocusId: String?,
    isFirst: Boolean,
    onRequestFocus: (() -> Unit)?,
) {
    // The neighbour ids built below use the same pattern, so renaming it means changing them too;
    // index 3 gives "app_settings_menu_item_3".
    val focusId = "app_settings_menu_item_$menuItemIndex"

    // The handler is registered once per focusId, and this keeps it calling the newest
    // onRequestFocus without registering it again.
    val currentOnRequestFocus by rememberUpdatedState(onRequestFocus)

    // Registered with the focus manager while this item is composed.
    DisposableEffect(focusId) {
        // Keyed on focusId, so the handler is swapped only when the index changes. It returns
        // false whether or not a callback is set, and onDispose clears it by passing null.
        TVFocusManager.getInstance().setDirectionHandler(focusId) { currentOnRequestFocus?.invoke(); false }
        onDispose {
            TVFocusManager.getInstance().setDirectionHandler(focusId, null)
        }
    }

    // Navigation chain
    val focusChain = linkedMapOf<NavigationDirection, String>()

    // Explicit neighbour ids win; otherwise the adjacent menu items are used.
    if (upFocusId != null) {
        // Example with upFocusId null: index 2 of 5 gets UP to item_1 and DOWN to item_3. Index 4
        // of 5 gets no DOWN entry.
        focusChain[NavigationDirection.UP] = upFocusId
    } else if (!isFirst && menuItemIndex > 0) {
        focusChain[NavigationDirection.UP] = "app_settings_menu_item_${menuItemIndex - 1}"
    }
    // A first item takes DOWN only from downFocusId and never from index + 1, so a null
    // downFocusId leaves it without DOWN.
    if (isFirst) {
        downFocusId?.let { focusChain[NavigationDirection.DOWN] = it }
    } else if (menuItemIndex < menuItemCount - 1) {
        focusChain[NavigationDirection.DOWN] = "app_settings_menu_item_${menuItemIndex + 1}"
    }

    // Sets the RIGHT target into the content panel for each index; an index outside 0..14 gets no
    // RIGHT entry. For 9, 10, 12 and 14 the entry is left out while the PanelEntryTargets value is
    // null. rightFocusId is used only for index 2.
    when (menuItemIndex) {
        0 -> focusChain[NavigationDirection.RIGHT] = "app_settings_launcher_mode"  // Launcher mode toggle
        1 -> focusChain[NavigationDirection.RIGHT] = "app_settings_content_item_11"
        2 -> focusChain[NavigationDirection.RIGHT] = rightFocusId ?: "home_settings_row_0"
        3 -> focusChain[NavigationDirection.RIGHT] = "list_manager_item_0"
        4 -> focusChain[NavigationDirection.RIGHT] = "trakt_card"
        5 -> focusChain[NavigationDirection.RIGHT] = "streaming_provider_default_dropdown"
        6 -> focusChain[NavigationDirection.RIGHT] = "smart_autoplay_toggle"
        7 -> focusChain[NavigationDirection.RIGHT] = "app_settings_content_item_60"
        8 -> focusChain[NavigationDirection.RIGHT] = "app_settings_content_item_42"
        9 -> PanelEntryTargets.devices?.let { focusChain[NavigationDirection.RIGHT] = it }
        10 -> PanelEntryTargets.friends?.let { focusChain[NavigationDirection.RIGHT] = it }
        11 -> focusChain[NavigationDirection.RIGHT] = PanelEntryTargets.rooms
        12 -> PanelEntryTargets.mediaServers?.let { focusChain[NavigationDirection.RIGHT] = it }
        13 -> focusChain[NavigationDirection.RIGHT] = "screensaver_enabled_toggle"
        14 -> PanelEntryTargets.shares?.let { focusChain[NavigationDirection.RIGHT] = it }
    }

    var isFocused by remember { mutableStateOf(false) }
    // Focusing an item that is not selected selects it.
    LaunchedEffect(isFocused) {
        // Runs on every focus change but calls onSelected only when focus is gained on an
        // unselected item, so moving focus through the menu selects each item in turn.
        if (isFocused && !selected) onSelected()
    }

    val menuItemModifier = Modifier
        .fillMaxWidth()
        .height(56.dp)
        .tvFocusable(
            focusId,
            "app_settings_menu_area",
            1,
            focusChain,
            { isFocused = it },
            false,
            shape = Shp.menuItem,
        )
        .clickable { onSelected() }
        .trackPosition(focusId)
        .then(
            if (LocalSkin.current.layout.settingsSelectedTabPill && selected && !isFocused) {
                // Non-focused selected state: only the color background band is required.
                Modifier.background(Pal.highlight.copy(alpha = 0.1f), Shp.menuItem)
            } else Modifier
        )

    Row(
        modifier = menuItemModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 16.dp),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.subtitle1,
        )
    }
}

/**
 * Setting toggle in a focusable row.
 */
@Composable
fun TVFocusSettingToggle(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    focusId: String,
    focusArea: String?,
    navigationTargets: Map<NavigationDirection, String>?,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
) {
    var isFocusedState by remember { mutableStateOf(false) }
    // Clicks bump the trigger; the effect below applies the toggle.
    var toggleRequest by remember { mutableStateOf(0) }
    // The effect restarts on each increment, and the initial 0 is skipped. It reads checked from
    // the current composition: if checked is false, one click makes the counter 1 and calls
    // onCheckedChange(true). When enabled is false the counter still rises but nothing changes.
    LaunchedEffect(toggleRequest) {
        if (toggleRequest > 0 && enabled) {
            onCheckedChange(!checked)
        }
    }

    // Null focusArea and navigationTargets become an empty string and an empty map. The last
    // lambda is the click action that bumps the counter.
    val focusModifier = Modifier.tvFocusable(
        focusId,
        focusArea.orEmpty(),
        0,
        navigationTargets.orEmpty(),
        { isFocusedState = it },
        false,
        { toggleRequest++ },
    )
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(
                focusModifier
            )
            .trackPosition(focusId)
            .alpha(1.0f)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f).padding(start = 10.dp, end = 12.dp),
            color = Pal.textPrimary,
            style = MaterialTheme.typography.body1,
        )
        // A touch on the Switch calls onCheckedChange directly and skips the counter and the
        // enabled check above; the enabled flag only stops the Switch itself.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.padding(end = 10.dp),
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Pal.textPrimary,
                checkedTrackColor = SkinHolder.currentSkin.accentColor,
                uncheckedThumbColor = Pal.textSecondary,
                uncheckedTrackColor = Pal.surfaceVariant,
            )
        )
    }
}
