package com.talvinex.hegemonlauncher.ui.navtree

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/**
 * A group of [NavNode]s along one [Axis], plus its [EdgePolicy].
 *
 * When a move along this container's axis runs out of siblings, the edge policy decides:
 * - [EdgePolicy.BUBBLE] — give up; the parent handles it.
 * - [EdgePolicy.WRAP] — jump to the other end, then descend into it.
 * - [EdgePolicy.STOP] — leave focus where it is.
 *
 * `preferredEntry` names the id to land on when focus enters this container, used only while a
 * present child holds it.
 */
class NavContainer(
    id: String,
    private val axis: Axis,
    val children: List<NavNode>,
    private val edge: EdgePolicy = EdgePolicy.BUBBLE,
    private val preferredEntry: () -> String? = { null },
) : NavNode(id) {

    init {
        // Assignment overwrites, so a node added to two containers keeps the later one as its
        // parent.
        children.forEach { it.parent = this }
    }

    /** Where focus lands navigating *into* this node from outside it. */
    override fun findFocusTarget(direction: NavigationDirection): String? {
        val preferred = preferredEntry()
        // Both the containing child and the preferred leaf itself must be present.
        if (preferred != null && children.any { it.isAvailable && it.findNode(preferred)?.isAvailable == true }) {
            return preferred
        }
        // Entering backwards along this axis lands on the far end.
        val ordered = if (NavTreeKt.toAxis(direction) == axis && !NavTreeKt.isForward(direction)) children.asReversed() else children
        return ordered.firstNotNullOfOrNull { if (it.isAvailable) it.findFocusTarget(direction) else null }
    }

    // The first match in child order wins.
    override fun findNode(focusId: String): NavNode? = children.firstNotNullOfOrNull { it.findNode(focusId) }

    // A container with no children, or none available, is never landed on.
    override val isAvailable: Boolean get() = children.any { it.isAvailable }

    // Moves between children are driven by [navigateFrom], so a container keeps no move inside.
    override fun stepFrom(direction: NavigationDirection, focusId: String?): Step = Step.Exit

    sealed class Outcome {
        class Target(val focusId: String) : Outcome()

        // Bubble: the parent handles the edge.
        object Bubble : Outcome()

        // Stop: keep focus and consume the move.
        object Blocked : Outcome()
    }

    /** What this container does when [child] asks to step off its end in [direction]. */
    fun navigateFrom(child: NavNode, direction: NavigationDirection): Outcome {
        // Same-axis only — moves across this axis are the parent's business.
        if (NavTreeKt.toAxis(direction) != axis) return Outcome.Bubble
        // The next present sibling that offers a target.
        val step = if (NavTreeKt.isForward(direction)) 1 else -1
        // The scan starts at the neighbour of [child] and skips siblings that are unavailable or
        // offer no target.
        var index = children.indexOf(child) + step
        while (index in children.indices) {
            val sibling = children[index]
            if (sibling.isAvailable) {
                val target = sibling.findFocusTarget(direction)
                if (target != null) return Outcome.Target(target)
            }
            index += step
        }
        return when (edge) {
            EdgePolicy.BUBBLE -> Outcome.Bubble
            EdgePolicy.STOP -> Outcome.Blocked
            // WRAP restarts from the opposite end and may come back to [child] itself. It is
            // Blocked only if nothing offers a target.
            EdgePolicy.WRAP -> children
                .let { if (NavTreeKt.isForward(direction)) it else it.asReversed() }
                .firstNotNullOfOrNull { c ->
                    if (c.isAvailable) c.findFocusTarget(direction)?.let { Outcome.Target(it) } else null
                }
                ?: Outcome.Blocked
        }
    }
}
