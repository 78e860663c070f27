/*
 * Waits 300 ms, then asks the view model to load the first page using the criteria the state holds
 * after the wait.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun reloadDiscoverCriteria(
    viewModel: DiscoverViewModel,
    currentCriteria: MutableState<DiscoveryCriteria>
) {
    delay(300)
    AppLogger.d("NewDiscoverScreen", "Loading discover preloader with current criteria via unified preload contract")
    viewModel.loadInitialPage(currentCriteria.value)
}
