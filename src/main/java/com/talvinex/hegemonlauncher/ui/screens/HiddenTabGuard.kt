/*
 * Moves the selection off a tab that has become hidden: once tab visibility has settled and the
 * selected index is in hiddenTabs, it logs the change, records that index as previousTabIndex and
 * immediately selects tab 2.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.TabVisibility
import com.talvinex.hegemonlauncher.ui.focus.unregisterFocus
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun guardHiddenTab(
    tabVisibility: TabVisibility,
    hiddenTabs: Set<Int>,
    cache: HomeScreenCompositionCache,
    selectedTabIndexDelegate: MutableState<Int>
) {
    if (!tabVisibility.settled) return
    if (selectedTabIndexDelegate.value !in hiddenTabs) return

    AppLogger.w("HomeScreen", "Selected tab became hidden: ${selectedTabIndexDelegate.value}")
    // This is read before selectTabImmediately runs, so the hidden index is what gets kept.
    cache.previousTabIndex.value = selectedTabIndexDelegate.value
    cache.selectTabImmediately(2, "tab_hidden")
    unregisterFocus("tab_2")
}
