package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.AnimatedTabRowMenu
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
private fun BoxScope.HomeMenuContent(
    tabTitles: List<String>,
    glassOn: Boolean,
    menuOverBackdrop: Boolean,
    menuSide: MenuSide,
    cache: HomeScreenCompositionCache,
    selectedTabIndex: MutableState<Int>,
    showSettingsDrawer: MutableState<Boolean>,
    onNavigateToVibeCheck: () -> Unit,
    hiddenTabs: Set<Int>,
    discoverBackgroundColor: State<Int>,
    focusWithoutSelection: MutableState<Boolean>,
    previousTabIndex: MutableState<Int>,
    tabBeforeDrawer: MutableState<Int>,
    navigateToApps: MutableState<Int?>,
) {
    val selectedTabIndexValue = selectedTabIndex.value
    // The settings drawer is shown as the entry after the last tab
    val displayTab = if (showSettingsDrawer.value) tabTitles.size else selectedTabIndexValue
    // Glass mode, or a top menu over the backdrop, wins over tab 1's discoverBackgroundColor.
    // Every other case uses Pal.menuBackground.
    val containerColor = when {
        glassOn -> z0.t_2.j
        menuOverBackdrop && menuSide == MenuSide.TOP -> z0.t_2.j
        selectedTabIndexValue == 1 -> Color(discoverBackgroundColor.value)
        else -> Pal.menuBackground
    }

    // The lambdas are remembered on their listed keys, so recomposition reuses them until one of
    // those keys changes.
    AnimatedTabRowMenu(
        tabTitles = tabTitles,
        currentTabIndex = displayTab,
        onTabSelected = remember(cache, selectedTabIndex, showSettingsDrawer) {
            { index: Int ->
                if (showSettingsDrawer.value) {
                    // Picking a tab from the drawer closes it and leaves tabBeforeDrawer
                    // unchanged.
                    showSettingsDrawer.value = false
                } else {
                    // Otherwise the tab being left is saved before selectedTabIndex switches.
                    tabBeforeDrawer.value = selectedTabIndex.value
                }
                selectedTabIndex.value = index
            }
        },
        onFocused = remember(cache) { { cache.menuIsFocused.value = true } },
        isPerformingAction = cache.navigationInProgress.value,
        onDpadLeft = remember(selectedTabIndex, cache) {
            {
                // Left on tab 2 requests spotlight focus. On any other tab, navigateToApps
                // receives that tab's index.
                if (selectedTabIndex.value == 2) {
                    cache.requestSpotlightFocus.value = true
                } else {
                    navigateToApps.value = selectedTabIndex.value
                }
            }
        },
        onDpadDown = remember(onNavigateToVibeCheck) { { onNavigateToVibeCheck() } },
        hiddenTabIndices = hiddenTabs,
        focusWithoutSelection = focusWithoutSelection.value,
        previousTabIndex = previousTabIndex.value,
        containerModifier = Modifier.align(s0.c_2.v),
        containerColor = containerColor,
    )
}
