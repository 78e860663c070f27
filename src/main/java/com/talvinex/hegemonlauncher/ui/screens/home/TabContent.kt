@file:JvmName("TabContentSlider")

package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/**
 * Lays out the kept tabs side by side, each shifted by whole screen widths from the selected tab
 * and animated when the selection changes. Readable form of the compiled `TabContentKt`.
 *
 * Only tabs in [keptTabs] and absent from [hiddenTabs] get content; kept tabs stay composed and
 * are moved rather than swapped. [onTabSettled] gets the selected tab once its slide has finished.
 */
@Composable
fun TabContent(
    selectedTab: Int,
    ignoredIndex: Int,
    modifier: Modifier,
    keptTabs: Set<Int>,
    hiddenTabs: Set<Int>,
    onTabSettled: (Int) -> Unit,
    content: @Composable (Int) -> Unit,
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    // Positions are counted among the visible tabs, so hidden tabs leave no gap.
    val visibleTabs = (0 until TAB_COUNT).filter { it !in hiddenTabs }
    val stateHolder = rememberSaveableStateHolder()
    Box(modifier.fillMaxSize()) {
        for (tab in 0 until TAB_COUNT) {
            if (tab in hiddenTabs || tab !in keptTabs) continue
            key("tab_${tab}_persistent") {
                // Horizontal position of the tab relative to the selected one, in screen widths.
                val slot = countBefore(tab, visibleTabs) - countBefore(selectedTab, visibleTabs)
                val offset = animateFloatAsState(
                    slot * screenWidth,
                    tween(250, easing = FastOutSlowInEasing),
                    label = "tab${tab}_slide",
                    finishedListener = { if (tab == selectedTab) onTabSettled(tab) },
                )
                Box(Modifier.fillMaxSize().offset(x = offset.value.dp)) {
                    stateHolder.SaveableStateProvider(tab) { content(tab) }
                }
            }
        }
    }
}

private const val TAB_COUNT = 6

// Number of visible tabs that come before the given tab, e.g. tab 3 in 0, 2, 3, 5 gives 2.
private fun countBefore(tab: Int, tabs: List<Int>): Int = tabs.count { it < tab }
