package com.talvinex.hegemonlauncher.ui.navtree

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/**
 * A node in the navigation tree — such as a [NavLeaf] (a single focusable id) or a [NavContainer]
 * (a group of nodes along one [Axis]).
 *
 * [parent] is wired by [NavContainer] on construction.
 */
abstract class NavNode(val id: String) {
    /**
     * This stays null for the root and for any node not placed in a container.
     */
    var parent: NavContainer? = null

    /** Explicit targets for moves out of this node, by direction. */
    var exits: Map<NavigationDirection, String> = emptyMap()

    /** Whether this subtree can be landed on. */
    abstract val isAvailable: Boolean

    /** Where focus lands navigating into this node from outside it, or null if nowhere. */
    abstract fun findFocusTarget(direction: NavigationDirection): String?

    /** The node holding [focusId], wherever it sits in this subtree. */
    abstract fun findNode(focusId: String): NavNode?

    /** Whether a move in [direction] from [focusId] stays inside this node, and if so where it lands. */
    abstract fun stepFrom(direction: NavigationDirection, focusId: String?): Step
}
