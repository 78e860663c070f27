/*
 * Lays out the apps screen as a full-size box holding a fixed-column lazy grid of visibleApps,
 * plus an optional app menu overlay. Each grid cell is drawn by an AppItemContent built from this
 * body's shared state holders, so the grid and the menu communicate only through those states. The
 * menu's callbacks write back into them: dismissing clears showAppMenu, starting a move sets
 * movingPackage, and launching records lastFocusedAppId. movingPackage is what AppItemContent
 * reads to decide whether a click drops a moving app or selects one.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel

internal class AppsScreenBody(
    private val appsViewModel: AppsViewModel,
    private val movement: MutableState<AppMovement?>,
    private val visibleApps: List<AppInfo>,
    private val gridState: LazyGridState,
    private val areaId: String,
    private val latestMovingPackage: State<String?>,
    private val latestVisibleApps: State<List<AppInfo>>,
    private val handleNavigateUp: () -> Unit,
    private val activeAppIndex: MutableState<Int>,
    private val movingPackage: MutableState<String?>,
    private val showAppMenu: MutableState<Boolean>,
    private val selectedApp: MutableState<AppInfo?>,
    private val sortType: State<String>,
    private val apps: State<List<AppInfo>>,
    private val lastFocusedAppId: MutableState<String?>,
) {
    /**
     * The same value sets the grid's column count and is passed to AppItemContent for its row and
     * column arithmetic, so D-pad neighbours stay aligned with what is drawn.
     */
    private val rowSize = 6

    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier.fillMaxSize().background(z0.t_2.j),
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                Spacer(modifier = Modifier.height(1.dp))

                LazyVerticalGrid(
                    columns = GridCells.Fixed(rowSize),
                    modifier = Modifier.fillMaxSize(),
                    state = gridState,
                    contentPadding = PaddingValues(start = 30.dp, top = 20.dp, end = 30.dp, bottom = 80.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    flingBehavior = ScrollableDefaults.flingBehavior(),
                    userScrollEnabled = true,
                ) {
                    // A new AppItemContent is created for each item on each composition; it keeps
                    // no state of its own, because everything it changes lives in the holders
                    // passed in.
                    items(visibleApps.size) { index ->
                        AppItemContent(
                            visibleApps = visibleApps,
                            rowSize = rowSize,
                            appsViewModel = appsViewModel,
                            areaId = areaId,
                            latestMovingPackage = latestMovingPackage,
                            latestVisibleApps = latestVisibleApps,
                            movement = movement,
                            handleNavigateUp = handleNavigateUp,
                            activeAppIndex = activeAppIndex,
                            movingPackage = movingPackage,
                        )(this, index)
                    }
                }
            }

            // The menu needs both a request to show it and a selected app; the null check here is
            // what keeps the non-null assertion on selectedApp below from throwing.
            if (showAppMenu.value && selectedApp.value != null) {
                AppLogger.i("AppsScreen: Showing app menu, sort type: ${sortType.value}")
                AppsScreenContent(
                    selectedApp = selectedApp.value!!,
                    appsViewModel = appsViewModel,
                    sortType = sortType.value,
                    movement = movement,
                    apps = apps.value,
                    onDismiss = {
                        showAppMenu.value = false
                    },
                    onStartMovingApp = { packageName ->
                        movingPackage.value = packageName
                    },
                    lastFocusedAppId = lastFocusedAppId.value,
                    onAppLaunch = { packageName ->
                        lastFocusedAppId.value = packageName
                        AppLogger.i("AppsScreen: App launched: $packageName, recorded last focused app")
                    },
                )
            }
        }
    }
}
