package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * After a short delay, moves focus back to the last live page button (or
 * the first dock item, or Settings) unless focus sits on a valid target.
 */
internal suspend fun refocusAfterIdle(
  liveIds: Set<String>,
  lastPageFocus: MutableState<String?>,
  firstDockId: String?,
  drawerOpen: State<Boolean>,
  picking: MutableState<Boolean>,
  settingsOpen: MutableState<Boolean>,
) {
  // Nothing to do while the drawer, a picker or the settings are open.
  if (drawerOpen.value || picking.value || settingsOpen.value) {
    return
  }
  // The exit check above runs before this wait, so opening the drawer, a picker or settings during
  // the 450 ms does not stop the refocus.
  delay(450)
  val tvManager = TVFocusManager.getInstance()
  val focused = tvManager.currentFocusedId
  
  // Focus counts as valid only on a live, known target outside the excluded prefixes.
  val shouldRefocus = !(focused != null &&
      (!focused.startsWith("simple_dock_") || focused in liveIds) &&
      !isKeepFocusTarget(focused) &&
      !focused.startsWith("overlay_welcome_") &&
      !focused.startsWith("app_settings_") &&
      !focused.startsWith("settings_") &&
      !focused.startsWith("notification_") &&
      !focused.startsWith("app_item_") &&
      (focused.startsWith("overlay_") ||
        focused.startsWith("app_") ||
        tvManager.focusableManager.isRegistered(focused)))
  
  // Example: null focus, a dock id missing from liveIds, or a keep-focus target all refocus; a
  // registered id or an `overlay_` id other than `overlay_welcome_` stays put.
  if (shouldRefocus) {
    // A remembered page is used only while its id is still live; otherwise focus falls back to the
    // first dock item, then Settings.
    var page: String? = lastPageFocus.value
    page = if (page in liveIds) {
      page
    } else {
      null
    }
    if (page != null) {
      tvManager.requestFocusWithRetry(60, 25, page)
    } else {
      tvManager.requestFocusWithRetry(60, 25, firstDockId ?: "simple_settings")
    }
  }
}
