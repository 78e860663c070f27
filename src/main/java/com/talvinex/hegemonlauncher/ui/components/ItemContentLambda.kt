/*
 * Renders one quick-app dock item and gives it focus neighbours by id, so directional keys move
 * between adjacent items and up into the channel grid.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel

@Composable
internal fun LazyItemScope.ItemContentLambda(
    index: Int,
    items: List<AppInfo>,
    appsViewModel: AppsViewModel,
    onAppLaunch: (AppInfo) -> Unit,
    onDismiss: () -> Unit,
    visibleQuickApps: List<AppInfo>,
    channelsVisible: State<Boolean>,
    channelRows: State<List<*>>
) {
        val app = items[index]
        // Ids follow the item's position in the row, so neighbour ids and the focus target in
        // restoreFocusEffect can be built from an index alone.
        val focusId = "quick_app_item_$index"
        // Remembered so the same handler object is reused across recompositions until the app, the
        // view model or a callback changes.
        val onClick = remember(app, appsViewModel, onAppLaunch, onDismiss) {
            AppLaunchAction(app, appsViewModel, onAppLaunch, onDismiss)
        }

        // Rebuilt on each recomposition: with 3 visible apps, index 0 gets only RIGHT, index 2
        // only LEFT, and index 1 gets both.
        val nav = buildMap<NavigationDirection, String> {
            if (index > 0) {
                put(NavigationDirection.LEFT, "quick_app_item_${index - 1}")
            }
            if (index < visibleQuickApps.size - 1) {
                put(NavigationDirection.RIGHT, "quick_app_item_${index + 1}")
            }

            // Dynamic navigation: UP goes to first cell ONLY if channels are visible and available
            if (channelsVisible.value && channelRows.value.isNotEmpty()) {
                put(NavigationDirection.UP, "channel_prog_0_0")
            }
        }

        DockAppItem(
            app = app,
            focusId = focusId,
            onClick = onClick,
            directionalTargets = nav
        )
    }
