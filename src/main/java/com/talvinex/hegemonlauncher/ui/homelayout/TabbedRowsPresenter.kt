/*
 * Draws the home screen as a strip of tabs, one per content row, above the single row whose tab is
 * active. A TabbedState built during composition holds the tab list and the active row. Its fields
 * are plain vars that Compose cannot observe, so each change made here is followed by a bump of a
 * version counter that re-keys the derived values. The same state backs a navigation tree
 * installed as the focus resolver while this content is composed. After each change, a delayed
 * effect tells the row visibility tracker which rows around the active tab are active.
 */
package com.talvinex.hegemonlauncher.ui.homelayout

import com.talvinex.hegemonlauncher.ui.skin.Pal
import androidx.compose.animation.core.spring
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.navtree.HomeNavTree
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.rows.MidSceneContent
import com.talvinex.hegemonlauncher.viewmodel.rows.ReorderSlideState
import com.talvinex.hegemonlauncher.viewmodel.rows.RowVisibilityTracker
import com.talvinex.hegemonlauncher.viewmodel.rows.computeRowHeight
import kotlinx.coroutines.delay

internal object TabbedRowsPresenter : RowsPresenter {

    // One tab per row over the same content; the active tab's row is laid out by Content.
    @Composable
    override fun render(
        content: HomeContent,
        viewModel: ContentRowViewModel,
        onItemClick: (Any) -> Unit,
        onItemFocused: (Any) -> Unit,
        fragmentManager: FragmentManager,
        modifier: Modifier,
        onItemAction: ((Any) -> Unit)?,
        hasFocus: Boolean
    ) {
        Box(modifier) { Content(content, viewModel, onItemClick, onItemFocused, fragmentManager, null, false) }
    }

    @Composable
    fun Content(
        content: HomeContent,
        viewModel: ContentRowViewModel,
        onItemClick: (ContentItem) -> Unit,
        onItemFocused: (ContentItem) -> Unit,
        fragmentManager: FragmentManager,
        onViewAllClick: ((ContentRow) -> Unit)?,
        isPosterLayout: Boolean,
    ) {
        // Rebuilt only when the preload count changes, which also discards the active tab.
        // SHOW_ALL gives every row a tab whatever its load state.
        val tabbed = remember(HomeLayoutMode.tabbedPreload) {
            TabbedState(policy = EmptyRowPolicy.SHOW_ALL,
                preloadNeighbors = HomeLayoutMode.tabbedPreload)
        }
        // Version counter; the derived tab values below are re-read whenever it changes.
        val tabVersion = remember { mutableIntStateOf(0) }
        // Keep the row model list in sync.
        remember(tabbed, content) { tabbed.setRows(content.rows) }

        // These are declared after the setRows call and keyed on content too, so in the same
        // composition they read the rebuilt tabs. tabVersion is the only way a setActiveRowId call
        // reaches them.
        val tabs = remember(tabbed, content, tabVersion.intValue) { tabbed.getTabs() }
        val activeTabId = remember(tabbed, content, tabVersion.intValue) { tabbed.getActiveRowId() }
        val activeRow = remember(tabbed, content, tabVersion.intValue) { tabbed.getActiveRow() }

        // The tree reads the same TabbedState, so focus movement follows the tabs shown here.
        DisposableEffect(tabbed) {
            val navManager = TVFocusManager.getInstance().navigationManager
            val tree = HomeNavTree.tabbed(tabbed)
            navManager.resolver = tree
            onDispose {
                // The resolver is cleared only if it is still this tree, so a resolver installed
                // later by other content is left in place.
                if (navManager.resolver === tree) navManager.resolver = null
            }
        }

        // Row ids currently reported to the visibility tracker.
        val loading = remember { mutableSetOf<String>() }
        // A key change cancels the running effect, so the 150 ms delay drops quick tab hops and
        // only the settled tab reaches the tracker. Example: with preload 1, tabs A B C D and
        // active B, loading is {A,B,C}; moving to C activates D and deactivates A, while B and C
        // are left alone.
        LaunchedEffect(tabbed, content, tabVersion.intValue) {
            delay(150)
            val neighbors = tabbed.getNeighborRowIds().toSet()
            val tracker = RowVisibilityTracker.getOrCreate()
            (neighbors - loading).forEach { tracker.activateRow(it) }
            (loading - neighbors).forEach { tracker.deactivateRow(it) }
            // Replacing the set's contents keeps the same remembered instance as the record for
            // the next diff.
            loading.clear()
            loading.addAll(neighbors)
        }

        Column(
            modifier = Modifier.fillMaxSize().padding(top = HomeLayoutMode.rowSpacingState.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The id is set first and the version is bumped second, so the recomposition it
            // triggers reads the new active row.
            TabStrip(tabs = tabs, selectedRowId = activeTabId, onTabSelected = {
                tabbed.setActiveRowId(it)
                tabVersion.intValue++
            })
            activeRow?.let { current ->
                val rowIndex = tabbed.indexOfRow(current.rowKey) ?: 0
                val focusedKey = viewModel.focusedItemKey.collectAsState()
                // The tallest row height across every row, so switching tabs does not change the
                // height. It is 0 when there are no rows, and it is recomputed when content or
                // card size changes.
                val focusedRowHeight = remember(content, HomeLayoutMode.cardSizeState) {
                    content.rows.maxOfOrNull { it.row.displayType.computeRowHeight() } ?: 0
                }
                val pressedItemKeyState = remember { mutableSetOf<String>() }
                val rowCallbacks = remember { ReorderSlideState() }
                val ownerDetector = remember { spring<Float>(dampingRatio = 1f, stiffness = 400f) }

                // Keying on the row gives each tab a fresh subtree, so state remembered inside one
                // row does not carry over to the next.
                key(current.rowKey) {
                    val rowItem = current.row
                    val totalRows = content.rows.size

                    MidSceneContent(
                        rowItem,
                        rowIndex,
                        totalRows,
                        viewModel,
                        { itemKey: String -> focusedKey.value == itemKey },
                        null,
                        onItemClick,
                        onItemFocused,
                        onViewAllClick,
                        focusedRowHeight,
                        pressedItemKeyState,
                        null,
                        rowCallbacks,
                        ownerDetector,
                        {},
                    )
                }
            }
        }
    }
}

/**
 * A horizontally scrollable strip of text tabs. Moving focus onto a tab selects it, so no click is
 * needed. UP leads to the carousel.
 */
@Composable
private fun TabStrip(tabs: List<TabbedTab>, selectedRowId: String?, onTabSelected: (String) -> Unit) {
    Row(Modifier
        .fillMaxWidth()
        .horizontalScroll(rememberScrollState())
        .padding(horizontal = 24.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        tabs.forEach { tab ->
            val tabFocusId = "row_tab_${tab.rowId}"
            val selected = tab.rowId == selectedRowId
            Text(
                text = tab.title,
                modifier = Modifier
                    .tvFocusable(
                        focusId = tabFocusId,
                        areaId = "row_tabs_area",
                        navigationRules = mapOf(NavigationDirection.UP to "spotlight_carousel"),
                        onFocusChanged = { if (it) onTabSelected(tab.rowId) },
                    )
                    .padding(horizontal = 12.dp, vertical =
                        6.dp),
                    color = Pal.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = if
                        (selected
                        ) FontWeight.Bold else
                            FontWeight.Normal,
                    textDecoration = if (selected) TextDecoration.Underline else TextDecoration.None,
                    maxLines = 1,
            )
        }
    }
}
