package com.talvinex.hegemonlauncher.ui.navtree

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/**
 * A run of focus ids along one axis whose length and ids come from live accessors — the tabbed
 * layout's row strip.
 *
 * The accessors are read on every query rather than snapshotted at build time, so focus resolves
 * against the current strip even though the tree is built once.
 */
class NavList(
    private val axis: Axis,
    private val count: () -> Int,
    private val focusIdAt: (Int) -> String,
    private val indexOf: (String?) -> Int?,
    private val entry: ListEntry,
    private val remembered: () -> Int? = { null },
) : NavNode(HomeNavTree.ROW_TABS) {

    override fun findFocusTarget(direction: NavigationDirection): String? {
        val size = count()
        // An empty strip offers no target, so containers skip past it.
        if (size <= 0) return null
        val index = when (entry) {
            ListEntry.START -> 0
            ListEntry.END -> size - 1
            // A stale remembered index is clamped. E.g. remembered 5 with size 3 gives 2, and null
            // gives 0.
            ListEntry.REMEMBERED -> (remembered() ?: 0).coerceIn(0, size - 1)
            // Entering backwards along this axis lands on the far end.
            ListEntry.BY_DIRECTION -> if (NavTreeKt.toAxis(direction) == axis && !NavTreeKt.isForward(direction)) size - 1 else 0
        }
        return focusIdAt(index)
    }

    override val isAvailable: Boolean get() = count() > 0

    // Every id the strip recognises resolves to this node; the strip has no child nodes.
    override fun findNode(focusId: String): NavNode? = if (indexOf(focusId) != null) this else null

    override fun stepFrom(direction: NavigationDirection, focusId: String?): Step {
        // An id the strip doesn't know, or a null one, exits.
        val index = indexOf(focusId) ?: return Step.Exit
        if (NavTreeKt.toAxis(direction) != axis) return Step.Exit
        val next = if (NavTreeKt.isForward(direction)) index + 1 else index - 1
        // This never wraps. Past index 0 or count() - 1, the parent decides.
        return if (next in 0..<count()) Step.Move(focusIdAt(next)) else Step.Exit
    }
}
