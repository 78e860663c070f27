/*
 * Draws the settings menu rows. SettingsCategoryItem renders one focusable, clickable category
 * row. Its focus id is built from the index and given UP and, when present, DOWN neighbours. While
 * the row is composed it also has a RIGHT-key handler that calls the latest onOpen.
 * SettingsCategoryList renders a heading over plain text lines that take no focus or clicks.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

@Composable
fun SettingsCategoryItem(
    title: String,
    index: Int,
    upTarget: String,
    downTarget: String?,
    onFocused: () -> Unit,
    onOpen: () -> Unit,
) {
    // The same key is used for focus registration, the RIGHT handler and position tracking, so all
    // three refer to this one row.
    val focusId = SettingsMenuModel.categoryKey(index)

    // With downTarget null the map holds only UP, so the focus manager is given no DOWN neighbour
    // for this row.
    val directions = buildMap {
        put(NavigationDirection.UP, upTarget)
        downTarget?.let { put(NavigationDirection.DOWN, it) }
    }

    // Registered while the item is composed and cleared again on dispose.
    val onOpenState = rememberUpdatedState(onOpen)
    // Keyed on focusId: if the index changes, the old handler is disposed and a new one is
    // registered under the new key.
    DisposableEffect(focusId) {
        // RIGHT on a category opens it, like OK.
        TVFocusManager.getInstance().setDirectionHandler(focusId) { direction ->
            if (direction == NavigationDirection.RIGHT) {
                // Read through rememberUpdatedState so a new onOpen from recomposition is used
                // without re-registering the handler.
                onOpenState.value()
                // True reports RIGHT as handled; every other direction returns false and is left
                // to the focus manager.
                true
            } else false
        }
        // Returned as the effect result so leaving composition, or a focusId change, runs its
        // dispose.
        SettingsCategoryItemDisposable(focusId)
    }

    // onFocused fires only when focus is gained, not lost; activation and clicks both call onOpen
    // directly rather than through onOpenState.
    val modifier = Modifier
        .fillMaxWidth()
        .height(56.dp)
        .tvFocusable(
            focusId,
            "app_settings_menu_area",
            1,
            directions,
            onFocusChanged = { if (it) onFocused() },
            onActivate = onOpen,
            shape = Shp.item,
        )
        .clickable { onOpen() }

    Row(
        modifier = modifier.trackPosition(focusId),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all width the chevron leaves, pushing the chevron to the
        // row's end.
        Text(
            text = title,
            color = Pal.textPrimary,
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
        )

        // Chevron at 60% alpha of the primary text colour, padded 16 dp from the right edge.
        Text(
            text = "›",
            color = Pal.textPrimary.copy(alpha = 0.6f),
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.padding(end = 16.dp),
        )
    }
}

@Composable
fun SettingsCategoryList(
    title: String,
    items: ArrayList<String>,
) {
    // Rows are spaced 4 dp apart; the heading adds 16 dp more below itself.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = title,
            color = Pal.textPrimary,
            style = MaterialTheme.typography.headlineMedium,
            modifier = Modifier.padding(bottom = 16.dp),
        )

        // An empty list renders only the heading.
        items.forEach { item ->
            Text(
                text = item,
                color = Pal.withAlpha(0.85f),
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            )
        }
    }
}
