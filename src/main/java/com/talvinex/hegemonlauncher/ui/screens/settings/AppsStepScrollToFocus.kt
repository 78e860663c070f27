/*
 * Finds the app whose row id matches the current focus id and animates the list to it; with no
 * match the scroll stays put.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

internal suspend fun LazyListState.appsStepScrollToFocus(
    apps: List<AppItem>,
    currentFocusId: State<String?>,
) {
    val idx = apps.indexOfFirst { "overlay_profiles_app_${it.pkg}" == currentFocusId.value }
    if (idx >= 0) animateScrollToItem(idx)
}
