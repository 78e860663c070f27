package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * While the drawer is open, waits 350 ms and then moves focus to
 * `app_item_0`.
 */
internal suspend fun refocusAfterDrawerClose(drawerOpen: State<Boolean>) {
  // The drawer state is read once, so closing it during the wait still moves focus.
  val openNow = drawerOpen.value
  if (openNow) {
    delay(350)
    TVFocusManager.getInstance().requestFocusWithRetry(60, 25, "app_item_0")
  }
}
