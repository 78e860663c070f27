package com.talvinex.hegemonlauncher.ui.navtree

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.ActionBarConfig

/**
 * The home screen's focus graph: an optional top-menu node, the spotlight (grouped with its action
 * bar when one is configured), the tabbed layout's row strip, and the content rows, stacked
 * vertically under one root.
 */
object HomeNavTree {

    /** The top-menu container. */
    const val TOP_MENU = "top_menu"

    /** The settings button, last in the top menu. */
    const val SETTINGS = "settings_button"

    /** The spotlight group — the hero plus its action-bar buttons, as one unit. */
    const val SPOTLIGHT_GROUP = "spotlight_group"

    /** The hero carousel. */
    const val SPOTLIGHT = "spotlight_carousel"

    /** The spotlight's action-bar buttons, grouped as one horizontal container. */
    const val SPOTLIGHT_BAR = "spotlight_bar"

    /** The content-rows node. */
    const val ROWS = "content_rows"

    /** The tabbed layout's row strip. */
    const val ROW_TABS = "content_row_tabs"

    /** One tab's focus id. */
    fun tabFocusId(screenOrdinal: Int): String = "tab_$screenOrdinal"

    /** Resolve the active row to its strip index. */
    fun resolveTabIndex(inputs: TabbedNavInputs): Int? =
        inputs.activeRowId()?.let { inputs.rowIndexOf(it) as Int? }

    /** One row item's focus id. */
    fun rowItemId(rowIndex: Int, rowPrefix: String, itemIndex: Int): String =
        "${rowPrefix}_${rowIndex}_item_$itemIndex"

    /** The item index in a row item's focus id, for reading "which item is focused" out of it. */
    fun parseRowItemIndex(rowId: String, focusId: String): Int? {
        // The trailing underscore keeps this from matching an id whose prefix merely starts with
        // [rowId]. E.g. rowId "content_row" and focusId "content_row_2_item_5" leave rest
        // "2_item_5".
        if (!focusId.startsWith("${rowId}_")) return null
        val rest = focusId.removePrefix("${rowId}_")
        if (!rest.contains("_item_")) return null
        // This reads the digits after "_item_", so "2_item_5" gives 5. A non-numeric tail gives
        // null.
        return rest.substringAfter("_item_").toIntOrNull()
    }

    /** The top-menu container, assembled from [inputs]' tab count. */
    fun buildTopMenu(inputs: HomeNavInputs) = NavContainer(
        TOP_MENU, Axis.HORIZONTAL,
        children = (0 until inputs.tabCount).map { index ->
            NavLeaf(tabFocusId(index), present = { !inputs.isTabHidden(index) })
        } + NavLeaf(SETTINGS),
        preferredEntry = { tabFocusId(inputs.selectedTab()) },
    )

    /** Builds the home screen's focus tree from [inputs]. */
    fun buildNavTree(inputs: HomeNavInputs): NavTree {
        // This is built so its tab leaves can carry the Down exits set at the end of this
        // function.
        val topMenu = buildTopMenu(inputs)

        // Left/Right on the hero pages the carousel.
        val spotlight = NavLeaf(
            focusId = SPOTLIGHT,
            selfHandled = setOf(NavigationDirection.LEFT, NavigationDirection.RIGHT),
            present = inputs.spotlightPresent,
        )

        // The action bar, as a horizontal button row under the hero, when one is configured.
        val spotlightBar = inputs.actionBar.takeIf { it != ActionBarConfig.getNONE() }?.let { config ->
            val actionPresent = inputs.actionBarPresent ?: inputs.spotlightPresent
            // The order puts prev first and next last, around play and details. All buttons share
            // one presence check, so the bar appears or vanishes as a whole.
            val actionLeaves = buildList {
                if (config.prevNext) add(NavLeaf("spotlight_action_prev", present = actionPresent))
                if (config.play) add(NavLeaf("spotlight_action_play", present = actionPresent))
                if (config.details) add(NavLeaf("spotlight_action_details", present = actionPresent))
                if (config.prevNext) add(NavLeaf("spotlight_action_next", present = actionPresent))
            }
            // Entering the bar lands on play, else on details.
            val initialFocus = if (config.play) {
                "spotlight_action_play"
            } else if (config.details) {
                "spotlight_action_details"
            } else {
                // With only prev/next enabled, entry falls back to direction order: prev when
                // entering forward or across the axis, next when entering backwards.
                null
            }
            // STOP consumes Left past prev and Right past next, so those moves never bubble to the
            // vertical group or the root.
            NavContainer(
                SPOTLIGHT_BAR, Axis.HORIZONTAL,
                children = actionLeaves,
                edge = EdgePolicy.STOP,
                preferredEntry = { initialFocus },
            )
        }

        // Without a bar, the hero leaf sits directly under the root.
        val spotlightGroup: NavNode = if (spotlightBar == null) {
            spotlight
        } else {
            // Vertical, so Down from the hero reaches the bar and Down from the bar bubbles to the
            // root's next child.
            NavContainer(
                SPOTLIGHT_GROUP, Axis.VERTICAL,
                children = listOf(spotlight, spotlightBar),
            )
        }

        // The rows route their own items; the tree sees them as one opaque node.
        val rowPrefix = inputs.rowPrefix
        val tabbed = inputs.tabbed
        val rows = if (tabbed == null) {
            // In the flat layout this node claims every id under "<rowPrefix>_", across all rows.
            NavOpaque(
                ROWS,
                { focusId -> focusId.startsWith("${rowPrefix}_") },
                { direction, focusId ->
                    // Left/Right scroll the row; Up/Down move between rows and leave past either end.
                    val row = focusId?.removePrefix("${rowPrefix}_")?.substringBefore("_item_")?.toIntOrNull()
                    val next = row?.let { if (NavTreeKt.isForward(direction)) it + 1 else it - 1 }
                    when {
                        // Horizontal is checked first, so Left/Right never leave the rows node.
                        NavTreeKt.toAxis(direction) == Axis.HORIZONTAL -> Step.Inside
                        // The target row must lie in 0 until rowCount(), and focus lands on that
                        // row's remembered item or item 0. Past either end, the move exits to the
                        // root.
                        next != null && next in 0..<inputs.rowCount() ->
                            Step.Move(rowItemId(next, rowPrefix, inputs.rowRememberedIndex(next) ?: 0))
                        else -> Step.Exit
                    }
                },
                { _ ->
                    if (inputs.rowCount() > 0) rowItemId(0, rowPrefix, inputs.rowRememberedIndex(0) ?: 0) else null
                },
                { inputs.rowCount() > 0 },
                { focusId ->
                    focusId.removePrefix("${rowPrefix}_").substringBefore("_item_").toIntOrNull()
                        ?.let { it in 0..<inputs.rowCount() } ?: false
                },
            )
        } else {
            // In the tabbed layout only the active row is reachable. Up/Down always exit, so
            // vertical moves pass to the strip above.
            NavOpaque(
                ROWS,
                { focusId -> parseRowItemIndex(rowPrefix, focusId) != null },
                { direction, _ -> if (NavTreeKt.toAxis(direction) == Axis.HORIZONTAL) Step.Inside else Step.Exit },
                { _ ->
                    resolveTabIndex(tabbed)?.let { row ->
                        rowItemId(row, rowPrefix, inputs.rowRememberedIndex(row) ?: 0)
                    }
                },
                { resolveTabIndex(tabbed) != null },
                { focusId -> resolveTabIndex(tabbed)?.let { focusId.startsWith("${rowPrefix}_${it}_") } ?: false },
            )
        }

        // The stub stands in for the top menu as one opaque node that is always available and
        // always enters on the selected tab.
        val topMenuNode = if (inputs.topMenuStub) {
            NavOpaque(
                TOP_MENU,
                { focusId -> focusId == SETTINGS || (0 until inputs.tabCount).any { tabFocusId(it) == focusId } },
                { direction, _ -> if (NavTreeKt.toAxis(direction) == Axis.HORIZONTAL) Step.Inside else Step.Exit },
                { _ -> tabFocusId(inputs.selectedTab()) },
                { true },
                { _ -> true },
            )
        } else {
            null
        }

        // List order is the vertical order, so Up/Down walk top menu, spotlight, strip, then rows.
        val list = if (tabbed == null) {
            listOfNotNull(topMenuNode, spotlightGroup, rows)
        } else {
            listOfNotNull(
                topMenuNode,
                spotlightGroup,
                NavList(
                    axis = Axis.HORIZONTAL,
                    count = { (tabbed.tabRowIds() as List<*>).size },
                    focusIdAt = { TabRowIndexMapper(tabbed, 0)(it) as String },
                    indexOf = { focusId -> focusId?.let { TabRowIndexMapper(tabbed, 1)(it) as Int? } },
                    entry = ListEntry.REMEMBERED,
                    remembered = { resolveTabIndex(tabbed) },
                ),
                rows,
            )
        }

        // The root keeps the default BUBBLE edge and has no parent, so moves past its first or
        // last child bubble out of the tree.
        val root = NavContainer("home", Axis.VERTICAL, children = list)

        // Down from a top-menu tab goes where the caller says.
        val tabLeaves = topMenu.children.filterIsInstance<NavLeaf>()
        // take(tabCount) drops the trailing settings leaf, so settings never gets a Down exit.
        tabLeaves.take(inputs.tabCount).forEachIndexed { index, leaf ->
            val target = inputs.tabDownTarget(index)
            if (target != null) {
                // This replaces the leaf's whole exits map.
                leaf.exits = mapOf(NavigationDirection.DOWN to target)
            }
        }

        return NavTree(root)
    }
}
