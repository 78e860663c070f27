/*
 * Resolves a directional move by finding the node that owns the focus id and asking it to step. On
 * exit, it climbs through parents until an exit mapping or a container settles the move. Unknown
 * ids, steps kept inside a node and running out of parents all give Legacy.
 */
package com.talvinex.hegemonlauncher.ui.navtree

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/** Pure resolver. [root] is the explicit root container. Exit-bubbling terminates. */
class NavTree(root: NavContainer) : NavigationResolver {
    val root: NavNode = root

    override fun resolve(direction: NavigationDirection, focusId: String): NavResult {
        val origin = root.findNode(focusId) ?: return NavResult.Legacy
        var current: NavNode = origin
        when (val step = current.stepFrom(direction, focusId)) {
            is Step.Move -> return NavResult.Target(step.focusId)
            Step.Inside -> return NavResult.Legacy
            Step.Exit -> {}
        }
        while (true) {
            val eas = current.exits[direction]
            // A node's own exit mapping is checked before its parent is asked, so the mapping
            // overrides the container's layout.
            if (eas != null) {
                // An empty exit target blocks movement in that direction.
                return if (eas.isEmpty()) NavResult.Blocked else NavResult.Target(eas)
            }
            val parent = current.parent ?: return NavResult.Legacy
            when (val o = parent.navigateFrom(current, direction)) {
                is NavContainer.Outcome.Target -> return NavResult.Target(o.focusId)
                NavContainer.Outcome.Blocked -> return NavResult.Blocked
                // Bubble makes the parent current, so the parent's exits and its own parent are
                // consulted on the next pass.
                NavContainer.Outcome.Bubble -> current = parent
            }
        }
    }

    /** Pre-order walk of the whole tree. */
    fun allNodes(): ArrayList<NavNode> {
        val out = ArrayList<NavNode>()

        fun collect(n: NavNode) {
            out.add(n)
            (n as? NavContainer)?.children?.forEach(::collect)
        }

        collect(root)
        return out
    }
}
