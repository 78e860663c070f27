package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * Selects a focused citadel tab after a short delay. Focus that lands on tab 0 straight from the
 * home tab bar is sent on to the current tab instead.
 */
internal suspend fun onTabIdChanged(
    focusId: String?,
    prev: Ref.ObjectRef<String?>,
    currentTab: State<Int>,
    currentOpenCollection: State<RemoteLibrary?>,
    selectedTab: MutableState<Int>,
    openCollection: MutableState<RemoteLibrary?>,
) {
    if (focusId == null) return
    val previous = prev.element
    // Stored before any early return, so any focus id, not only tab ids, becomes the previous one.
    prev.element = focusId
    if (!focusId.startsWith("citadel_tab_")) return
    val tabIndex = focusId.removePrefix("citadel_tab_").toIntOrNull() ?: return
    // Tab 0 reached from a "tab_" id while a later tab is selected is redirected, not selected.
    if (tabIndex == 0 && currentTab.value > 0 && previous != null && previous.startsWith("tab_")) {
        TVFocusManager.getInstance().requestFocusNow(tabFocusId(currentTab.value))
        return
    }
    // Already shown with no collection open, so there is nothing to change.
    if (tabIndex == currentTab.value && currentOpenCollection.value == null) return
    delay(350)
    // Also closes any open collection.
    selectedTab.value = tabIndex
    openCollection.value = null
}
