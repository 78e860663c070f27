package com.talvinex.hegemonlauncher.ui.navtree

import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.ActionBarConfig

/** The home screen's runtime inputs. */
class HomeNavInputs(
    val tabCount: Int,

    /** Whether a top-menu tab is hidden — a hidden tab is skipped by focus. */
    val isTabHidden: (Int) -> Boolean = { false },

    /** Active tab index. */
    val selectedTab: () -> Int,

    /** Where Down from a top-menu tab goes, or null for no explicit exit. */
    val tabDownTarget: (Int) -> String? = { null },

    /** Whether the spotlight is on screen. */
    val spotlightPresent: () -> Boolean = { true },

    /** Visible-row count for the active tab. */
    val rowCount: () -> Int,

    /** Remembered item index within a row. */
    val rowRememberedIndex: (Int) -> Int? = { null },

    /** Prefix of the content rows' focus ids. */
    val rowPrefix: String = "content_row",

    /** Live state for the tabbed layout's row strip, null for a flat layout. */
    val tabbed: TabbedNavInputs? = null,

    /** Put a top-menu node at the head of the tree. */
    val topMenuStub: Boolean = false,

    /**
     * Which action-bar buttons the spotlight holds. Anything but [ActionBarConfig.NONE] groups the
     * spotlight with a [NavContainer] of one [NavLeaf] per enabled button below it.
     */
    val actionBar: ActionBarConfig = ActionBarConfig.getNONE(),

    /** Whether the action bar is reachable — defaults to [spotlightPresent]. */
    val actionBarPresent: (() -> Boolean)? = null,
)
