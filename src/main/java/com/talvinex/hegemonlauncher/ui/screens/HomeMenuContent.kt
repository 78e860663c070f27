/*
 * Draws the home tab row and turns shared state into what it highlights and its container color.
 * Its callbacks write back into that same shared state. Choosing a tab closes the settings drawer
 * if it is open; otherwise it records the current tab in tabBeforeDrawer. Either way the choice is
 * then handed to the composition cache. Opening settings also records the current tab before it
 * shows the drawer. Focus comes from TVFocusManager's focus flow, collected as state, so the row
 * recomposes whenever focus moves.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.AnimatedTabRowMenu
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun BoxScope.HomeMenuContent(
    tabTitles: List<String>,
    glassOn: Boolean,
    menuOverBackdrop: Boolean,
    menuSide: MenuSide,
    cache: HomeScreenCompositionCache,
    selectedTabIndex: MutableState<Int>,
    showSettingsDrawer: MutableState<Boolean>,
    onNavigateToVibeCheck: () -> Unit,
    hiddenTabs: Set<Int>,
    discoverBackgroundColor: State<Color>,
    focusWithoutSelection: MutableState<Boolean>,
    previousTabIndex: MutableState<Int>,
    tabBeforeDrawer: MutableState<Int>,
    navigateToApps: MutableState<Boolean>,
) {
    // Read once so that every branch below sees the same index in one composition.
    val selectedTabIndexValue = selectedTabIndex.value
    // The settings drawer is shown as the entry after the last tab
    val displayTab = if (showSettingsDrawer.value) tabTitles.size else selectedTabIndexValue
    // The order of checks matters: glass wins first, so index 1's discover color only applies when
    // the menu is not see-through.
    val containerColor = when {
        glassOn -> Color.Transparent
        menuOverBackdrop && menuSide == MenuSide.TOP -> Color.Transparent
        selectedTabIndexValue == 1 -> discoverBackgroundColor.value
        else -> Pal.menuBackground
    }

    // Collected as state so that hasFocus is recomputed on every focus change.
    val focusedId = TVFocusManager.getInstance().currentFocusState.collectAsState()
    AnimatedTabRowMenu(
        tabs = tabTitles,
        selectedIndex = displayTab,
        onTabSelected = remember(cache, selectedTabIndex, showSettingsDrawer) {
            { index: Int ->
                if (showSettingsDrawer.value) {
                    // The tab stored before the drawer opened is not overwritten here.
                    showSettingsDrawer.value = false
                } else {
                    // Records the tab being left, for later return.
                    tabBeforeDrawer.value = selectedTabIndex.value
                }
                // Runs in both branches, after the drawer and tabBeforeDrawer updates.
                cache.selectTabImmediately(index, "tab_row")
            }
        },
        onSettingsClicked = remember(showSettingsDrawer) {
            {
                // Stored before the drawer opens, while selectedTabIndex still holds the tab being
                // left.
                tabBeforeDrawer.value = selectedTabIndex.value
                showSettingsDrawer.value = true
            }
        },
        compact = MainMenu.style.value.dock,
        onLongPress = remember(onNavigateToVibeCheck) { { onNavigateToVibeCheck() } },
        onDismiss = remember(focusWithoutSelection) { { focusWithoutSelection.value = false } },
        // Only the visible tabs' labels are registered as menu entries.
        visibleKeys = tabTitles.filterIndexed { index, _ -> index !in hiddenTabs }.toSet(),
        hasFocus = MainMenu.isFocusableEntry(focusedId.value),
        maxItems = tabTitles.size,
        modifier = Modifier,
        accent = containerColor,
    )
}
