/*
 * Builds the settings section where the user picks which layout the home, discover and citadel
 * screens use, plus a row that opens the layout factory. For each screen, the stored layout id is
 * read from SettingsDataStore as Compose state and saved layouts are loaded off the main thread.
 * The combined list then decides which item is marked active and which name the collapsed header
 * shows. Opening a header inserts one row per layout beneath it, and picking one writes the id,
 * bumps the layout revision, collapses the list and moves focus back to the header. D-pad movement
 * is wired explicitly through focus id strings, so each row's UP/DOWN targets change with which
 * lists are open.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.homelayout.layout.BuiltInLayouts
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen
import com.talvinex.hegemonlauncher.ui.layoutfactory.LayoutFactorySession
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.focusTextColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The navigation maps below point at these exact strings, so renaming one means changing every map
 * that names it.
 */
internal const val HOME_LAYOUT_SELECT_ID = "app_settings_layout_select"
internal const val HOME_LAYOUT_FACTORY_ID = "app_settings_layout_factory"
internal const val DISCOVER_LAYOUT_SELECT_ID = "app_settings_discover_layout_select"
internal const val CITADEL_LAYOUT_SELECT_ID = "app_settings_citadel_layout_select"

/**
 * Item ids come from the row's position in the list, not from the layout id, so index 0 is always
 * the factory-default entry; e.g. layoutItemId(2) is "app_settings_layout_item_2", the second
 * built-in when at least two exist, otherwise a saved layout.
 */
internal fun layoutItemId(index: Int) = "app_settings_layout_item_$index"

/**
 * The discover and citadel item ids use their own prefixes, so the three lists never produce the
 * same id even when open at once.
 */
internal fun discoverLayoutItemId(index: Int) = "app_settings_discover_layout_item_$index"

internal fun citadelLayoutItemId(index: Int) = "app_settings_citadel_layout_item_$index"

/**
 * Layout selection rows for the home, discover and citadel screens. Each row expands into a
 * factory-default entry plus every built-in and saved layout, with the active one marked,
 * followed by the layout factory entry.
 */
@Composable
internal fun HomeLayoutSettings(screenId: String, prevId: String) {
    val context = LocalContext.current
    // remember keeps one store reference across recompositions instead of calling getOrCreate each
    // time.
    val settingsStore = remember { SettingsDataStore.getOrCreate(context.applicationContext) }
    // Store writes launched in this scope are cancelled if this composable leaves composition.
    val menuScope = rememberCoroutineScope()
    // The State object itself goes to each row, so the focused id is read inside
    // SettingsSelectItem where isFocused is worked out.
    val focusedId = TVFocusManager.getInstance().currentFocusState.collectAsState()
    // With the initial "" the factory-default entry shows as active until the first stored value
    // arrives.
    val selectedLayoutId by settingsStore.layoutId.collectAsState(initial = "")
    // Plain remember, not saved state, so the list starts collapsed again whenever this composable
    // re-enters composition.
    val expanded = remember { mutableStateOf(false) }

    // Every selectable layout: the "" factory-default entry plus all built-ins and saved layouts.
    val factoryDefaultName = stringResource(R.string.layout_factory_default_name)
    // Keyed on the expanded flag and the stored id, so the list is reloaded each time it opens,
    // closes or the selection changes; a layout saved in the factory shows up the next time the
    // list is expanded. Until the first load finishes, no saved entries are listed.
    val savedLayouts by produceState<List<Pair<String, String>>>(
        emptyList(), expanded.value, selectedLayoutId,
    ) {
        // The load runs on Dispatchers.IO, and its result is assigned back to the produced state.
        value = withContext(Dispatchers.IO) {
            LayoutFactorySession.listSavedLayouts(context, LayoutScreen.HOME)
        }
    }
    // Order is default, built-ins, then saved layouts, and each entry's index here becomes its
    // item focus id. If a saved layout shared an id with a built-in, both rows would carry the
    // active mark, since the mark compares ids.
    val allLayouts = listOf("" to factoryDefaultName) +
        BuiltInLayouts.all.map { it.first to it.second.name } +
        savedLayouts
    // A stored id that matches no known layout falls back to the factory default.
    val activeLayoutId = if (allLayouts.any { it.first == selectedLayoutId }) selectedLayoutId else ""
    // The elvis branch is never reached: activeLayoutId is either in the list or "", and "" is
    // always the first entry. E.g. a stored "x" that matches nothing gives active "" and so the
    // factory-default name.
    val selectedLayoutName = allLayouts.firstOrNull { it.first == activeLayoutId }?.second
        ?: factoryDefaultName

    // Discover layout selection
    val discoverLayoutId by settingsStore.discoverLayoutId.collectAsState(initial = "")
    val discoverExpanded = remember { mutableStateOf(false) }
    // Same scheme as home, but for LayoutScreen.DISCOVER and BuiltInLayouts.discover; it is keyed
    // only on the discover flag and id, so a home change does not reload it.
    val savedDiscoverLayouts by produceState<List<Pair<String, String>>>(
        emptyList(), discoverExpanded.value, discoverLayoutId,
    ) {
        value = withContext(Dispatchers.IO) {
            LayoutFactorySession.listSavedLayouts(context, LayoutScreen.DISCOVER)
        }
    }
    val allDiscoverLayouts = listOf("" to factoryDefaultName) +
        BuiltInLayouts.discover.map { it.first to it.second.name } +
        savedDiscoverLayouts
    // Same fallback as home: an unknown stored discover id resolves to the "" entry.
    val activeDiscoverLayoutId =
        if (allDiscoverLayouts.any { it.first == discoverLayoutId }) discoverLayoutId else ""
    val selectedDiscoverLayoutName = allDiscoverLayouts.firstOrNull { it.first == activeDiscoverLayoutId }?.second
        ?: factoryDefaultName

    // Citadel layout selection
    val citadelLayoutId by settingsStore.citadelLayoutId.collectAsState(initial = "")
    val citadelExpanded = remember { mutableStateOf(false) }
    // Citadel copy of the same scheme, loading LayoutScreen.CITADEL saved layouts.
    val savedCitadelLayouts by produceState<List<Pair<String, String>>>(
        emptyList(), citadelExpanded.value, citadelLayoutId,
    ) {
        value = withContext(Dispatchers.IO) {
            LayoutFactorySession.listSavedLayouts(context, LayoutScreen.CITADEL)
        }
    }
    val allCitadelLayouts = listOf("" to factoryDefaultName) +
        BuiltInLayouts.citadel.map { it.first to it.second.name } +
        savedCitadelLayouts
    // An unknown stored citadel id likewise resolves to "".
    val activeCitadelLayoutId =
        if (allCitadelLayouts.any { it.first == citadelLayoutId }) citadelLayoutId else ""
    val selectedCitadelLayoutName = allCitadelLayouts.firstOrNull { it.first == activeCitadelLayoutId }?.second
        ?: factoryDefaultName

    // Rows run home header, its items, discover header, its items, citadel header, its items, then
    // the factory row, and each UP/DOWN names the neighbour in that visible order. E.g. with the
    // home list open and five entries, the discover header's UP targets layoutItemId(4).
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        // ── Home Layout ───────────────────────────────────────────────────────
        SettingsSelectItem(
            screenId = screenId,
            focusedId = focusedId,
            label = "${stringResource(R.string.home_layout_title)}: $selectedLayoutName",
            focusId = HOME_LAYOUT_SELECT_ID,
            customFocusMap = mapOf(
                NavigationDirection.UP to prevId,
                NavigationDirection.DOWN to if (expanded.value) layoutItemId(0) else DISCOVER_LAYOUT_SELECT_ID,
                NavigationDirection.LEFT to "app_settings_menu_item_0",
            ),
            onClick = { expanded.value = !expanded.value },
            trailingIcon = if (expanded.value) "⌃" else "⌄",
        )

        // Item rows are composed only while open, matching the header's DOWN switching between
        // layoutItemId(0) and the discover header.
        if (expanded.value) {
            allLayouts.forEachIndexed { index, (id, name) ->
                val isSelected = id == activeLayoutId
                // Every row's LEFT leads to the same menu entry, "app_settings_menu_item_0".
                SettingsSelectItem(
                    screenId = screenId,
                    focusedId = focusedId,
                    label = (if (isSelected) "●  " else "○  ") + name,
                    focusId = layoutItemId(index),
                    customFocusMap = mapOf(
                        NavigationDirection.UP to
                            if (index == 0) HOME_LAYOUT_SELECT_ID else layoutItemId(index - 1),
                        NavigationDirection.DOWN to
                            if (index == allLayouts.size - 1) DISCOVER_LAYOUT_SELECT_ID else layoutItemId(index + 1),
                        NavigationDirection.LEFT to "app_settings_menu_item_0",
                    ),
                    onClick = {
                        menuScope.launch {
                            // Both calls run in order inside one coroutine, so the revision is
                            // bumped only after the new id has been written.
                            settingsStore.setLayoutId(id)
                            settingsStore.bumpLayoutRevision()
                        }
                        expanded.value = false
                        // The picked row goes with the list: the focus returns to the list's row.
                        TVFocusManager.getInstance().requestFocus(0L, HOME_LAYOUT_SELECT_ID)
                    },
                )
            }
        }

        // ── Discover Layout ──────────────────────────────────────────────────
        SettingsSelectItem(
            screenId = screenId,
            focusedId = focusedId,
            label = "${stringResource(R.string.discover_layout_title)}: $selectedDiscoverLayoutName",
            focusId = DISCOVER_LAYOUT_SELECT_ID,
            customFocusMap = mapOf(
                NavigationDirection.UP to
                    if (expanded.value) layoutItemId(allLayouts.size - 1) else HOME_LAYOUT_SELECT_ID,
                NavigationDirection.DOWN to
                    if (discoverExpanded.value) discoverLayoutItemId(0) else CITADEL_LAYOUT_SELECT_ID,
                NavigationDirection.LEFT to "app_settings_menu_item_0",
            ),
            onClick = { discoverExpanded.value = !discoverExpanded.value },
            trailingIcon = if (discoverExpanded.value) "⌃" else "⌄",
        )

        // The discover list opens independently of the home list; both can be expanded at once.
        if (discoverExpanded.value) {
            allDiscoverLayouts.forEachIndexed { index, (id, name) ->
                val isSelected = id == activeDiscoverLayoutId
                SettingsSelectItem(
                    screenId = screenId,
                    focusedId = focusedId,
                    label = (if (isSelected) "●  " else "○  ") + name,
                    focusId = discoverLayoutItemId(index),
                    customFocusMap = mapOf(
                        NavigationDirection.UP to
                            if (index == 0) DISCOVER_LAYOUT_SELECT_ID else discoverLayoutItemId(index - 1),
                        NavigationDirection.DOWN to
                            if (index == allDiscoverLayouts.size - 1) CITADEL_LAYOUT_SELECT_ID else discoverLayoutItemId(index + 1),
                        NavigationDirection.LEFT to "app_settings_menu_item_0",
                    ),
                    onClick = {
                        menuScope.launch {
                            // Same write order as home: discover id first, then the shared layout
                            // revision.
                            settingsStore.setDiscoverLayoutId(id)
                            settingsStore.bumpLayoutRevision()
                        }
                        discoverExpanded.value = false
                        TVFocusManager.getInstance().requestFocus(0L, DISCOVER_LAYOUT_SELECT_ID)
                    },
                )
            }
        }

        // ── Citadel Layout ───────────────────────────────────────────────────
        SettingsSelectItem(
            screenId = screenId,
            focusedId = focusedId,
            label = "${stringResource(R.string.citadel_layout_title)}: $selectedCitadelLayoutName",
            focusId = CITADEL_LAYOUT_SELECT_ID,
            customFocusMap = mapOf(
                NavigationDirection.UP to
                    if (discoverExpanded.value) discoverLayoutItemId(allDiscoverLayouts.size - 1) else DISCOVER_LAYOUT_SELECT_ID,
                NavigationDirection.DOWN to
                    if (citadelExpanded.value) citadelLayoutItemId(0) else HOME_LAYOUT_FACTORY_ID,
                NavigationDirection.LEFT to "app_settings_menu_item_0",
            ),
            onClick = { citadelExpanded.value = !citadelExpanded.value },
            trailingIcon = if (citadelExpanded.value) "⌃" else "⌄",
        )

        // The last citadel item's DOWN leads to the factory row rather than wrapping.
        if (citadelExpanded.value) {
            allCitadelLayouts.forEachIndexed { index, (id, name) ->
                val isSelected = id == activeCitadelLayoutId
                SettingsSelectItem(
                    screenId = screenId,
                    focusedId = focusedId,
                    label = (if (isSelected) "●  " else "○  ") + name,
                    focusId = citadelLayoutItemId(index),
                    customFocusMap = mapOf(
                        NavigationDirection.UP to
                            if (index == 0) CITADEL_LAYOUT_SELECT_ID else citadelLayoutItemId(index - 1),
                        NavigationDirection.DOWN to
                            if (index == allCitadelLayouts.size - 1) HOME_LAYOUT_FACTORY_ID else citadelLayoutItemId(index + 1),
                        NavigationDirection.LEFT to "app_settings_menu_item_0",
                    ),
                    onClick = {
                        menuScope.launch {
                            // Citadel selections bump the same revision counter as home and
                            // discover.
                            settingsStore.setCitadelLayoutId(id)
                            settingsStore.bumpLayoutRevision()
                        }
                        citadelExpanded.value = false
                        TVFocusManager.getInstance().requestFocus(0L, CITADEL_LAYOUT_SELECT_ID)
                    },
                )
            }
        }

        // ── Layout Factory ───────────────────────────────────────────────────
        SettingsSelectItem(
            screenId = screenId,
            focusedId = focusedId,
            label = stringResource(R.string.layout_factory),
            focusId = HOME_LAYOUT_FACTORY_ID,
            customFocusMap = mapOf(
                NavigationDirection.UP to
                    if (citadelExpanded.value) citadelLayoutItemId(allCitadelLayouts.size - 1) else CITADEL_LAYOUT_SELECT_ID,
                NavigationDirection.DOWN to "app_settings_main_menu_position",
                NavigationDirection.LEFT to "app_settings_menu_item_0",
            ),
            onClick = {
                // The layout factory is an overlay of MainActivity. This passes the resolved home
                // id, not the raw stored one, so a stored id that matches no known layout is sent
                // as "".
                context.findActivity()?.run { openLayoutFactory("home"); openLayoutDraft(activeLayoutId) }
            },
            trailingIcon = "›",
        )
    }
}

/** A focusable settings row: label on the left, optional [trailingIcon] on the right. */
@Composable
internal fun SettingsSelectItem(
    screenId: String,
    focusedId: State<String?>,
    label: String,
    focusId: String,
    customFocusMap: Map<NavigationDirection, String>,
    onClick: () -> Unit,
    trailingIcon: String? = null,
) {
    // A plain string comparison, re-evaluated whenever the shared focus state changes.
    val isFocused = focusedId.value == focusId
    // Padding comes first in the chain, so the 48dp minimum height, tvFocusable and position
    // tracking all apply to the area inside the 8dp vertical spacing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .heightIn(min = 48.dp)
            .tvFocusable(
                focusId,
                screenId,
                navigationRules = customFocusMap,
                glassFocusScale = false,
                onActivate = onClick,
                shape = Shp.menuItem,
            )
            .trackElementPosition(focusId),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label all remaining width, which pushes the trailing icon to the
        // right edge.
        Text(
            text = label,
            modifier = Modifier.weight(1f).padding(horizontal = 16.dp, vertical = 12.dp),
            color = focusTextColor(isFocused),
            style = MaterialTheme.typography.titleSmall,
        )
        // Layout item rows pass no icon, so their label fills the whole row.
        if (trailingIcon != null) {
            Text(
                text = trailingIcon,
                modifier = Modifier.padding(end = 16.dp),
                color = focusTextColor(isFocused),
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}
