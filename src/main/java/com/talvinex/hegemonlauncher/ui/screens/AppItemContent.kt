/*
 * Renders one cell of the app grid. It looks up the app at the given index, works out whether the
 * cell is selected or being moved, and sets up its item animations. It then builds a map from each
 * D-pad direction to the node id of the neighbouring cell. All of this goes to AppGridItem,
 * together with a click handler and a key handler. A click while movingPackage holds a package
 * ends the move; otherwise the click selects the app. Key events go to onFocusInputEvent, which
 * receives the latest-value states rather than this composition's snapshot.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel

internal class AppItemContent(
    private val visibleApps: List<AppInfo>,
    private val rowSize: Int,
    private val appsViewModel: AppsViewModel,
    private val areaId: String,
    private val latestMovingPackage: State<String?>,
    private val latestVisibleApps: State<List<AppInfo>>,
    private val movement: MutableState<AppMovement?>,
    private val handleNavigateUp: () -> Unit,
    private val activeAppIndex: MutableState<Int>,
    private val movingPackage: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        parentScope: LazyGridItemScope,
        index: Int,
    ) {
        val app = visibleApps[index]
        // A cell counts as selected purely by position, so after a reorder the highlight stays on
        // the same slot rather than following the app.
        val isSelected = index == activeAppIndex.value
        val animations =
            with(parentScope) {
                Modifier.animateItem(
                    fadeInSpec = spring(stiffness = Spring.StiffnessMediumLow),
                    placementSpec =
                        spring(
                            stiffness = Spring.StiffnessMediumLow,
                            visibilityThreshold = IntOffset.VisibilityThreshold,
                        ),
                    fadeOutSpec = spring(stiffness = Spring.StiffnessMediumLow),
                )
            }
        val isThisAppMoving = movingPackage.value == app.packageName
        // Ids depend only on the grid slot, which lets every neighbour id below be computed
        // arithmetically without looking at the other cells.
        val deterministicNodeId = "app_item_$index"
        val navigationMap: Map<NavigationDirection, String> =
            buildMap {
                val totalApps = visibleApps.size
                val rowIndex = index / rowSize
                val columnIndex = index % rowSize
                // Ceiling division counts a partial last row; for example, 13 apps with rowSize 6
                // give (13 + 5) / 6 = 3 rows.
                val totalRows = (totalApps + rowSize - 1) / rowSize
                AppLogger.d(
                    "APPS_LAUNCHER_CRITICAL",
                    "Building navigation map for app $index (row: $rowIndex, column: $columnIndex, rows: $totalRows)",
                )

                if (columnIndex > 0) {
                    put(NavigationDirection.LEFT, "app_item_${index - 1}")
                }
                // RIGHT is left out on the last column and on the final app; with 13 apps, index
                // 12 sits in column 0 but still gets no RIGHT.
                if (columnIndex < rowSize - 1 && index + 1 < totalApps) {
                    put(NavigationDirection.RIGHT, "app_item_${index + 1}")
                }

                if (rowIndex > 0) {
                    val upIndex = index - rowSize
                    if (upIndex >= 0) {
                        put(NavigationDirection.UP, "app_item_$upIndex")
                    }
                } else {
                    // Every cell in the top row leaves the grid upward to the tab node "tab_5"
                    // instead of wrapping around.
                    put(NavigationDirection.UP, "tab_5")
                }

                // A lower row may be shorter than this one; with 13 apps, index 7 is in row 1 of
                // 3, but downIndex 13 is not below 13, so it gets no DOWN entry.
                if (rowIndex < totalRows - 1) {
                    val downIndex = index + rowSize
                    if (downIndex < totalApps) {
                        put(NavigationDirection.DOWN, "app_item_$downIndex")
                    }
                }
            }

        AppLogger.d(
            "APPS_LAUNCHER_CRITICAL",
            "Navigation map for app $index: $navigationMap",
        )

        AppGridItem(
            app,
            isSelected,
            animations,
            isThisAppMoving,
            {
                AppLogger.i(
                    "AppsScreen: App clicked: ${app.displayName}, " +
                        "moving=${movingPackage.value != null}",
                )
                if (movingPackage.value != null) {
                    val newPosition = if (app.position == -1) index else index + 1
                    AppLogger.i(
                        "AppsScreen: Dropping moving app at position $newPosition",
                    )
                    // The move is cleared in the view model and locally, so the next click on any
                    // cell selects an app again instead of dropping.
                    appsViewModel.clearMovement()
                    movingPackage.value = null
                } else {
                    appsViewModel.selectApp(app)
                }
            },
            deterministicNodeId,
            areaId,
            { keyCode ->
                onFocusInputEvent(
                    index = index,
                    keyCode = keyCode,
                    appsViewModel = appsViewModel,
                    latestMovingPackage = latestMovingPackage,
                    latestVisibleApps = latestVisibleApps,
                    activeAppIndex = activeAppIndex,
                )
            },
            index,
            rowSize,
            movement,
            navigationMap,
            handleNavigateUp,
        )
    }
}
