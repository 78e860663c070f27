package com.talvinex.hegemonlauncher.ui.navtree

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/**
 * A bounded region whose interior focus is handled natively. [step] decides each move from one of
 * its ids (`Step.Inside` keeps it inside, `Step.Move` jumps, `Step.Exit` leaves); escape into the
 * region goes through [enterAt].
 */
class NavOpaque(
    id: String,
    private val ownsFocusId: (String) -> Boolean,
    private val step: (direction: NavigationDirection, focusId: String?) -> Step,
    private val enterAt: (NavigationDirection) -> String?,
    private val present: () -> Boolean,
    /** Whether an owned id is currently live (its row/tab is shown). */
    private val isLive: (String) -> Boolean,
) : NavNode(id) {
    override val isAvailable: Boolean get() = present()

    override fun findNode(focusId: String): NavNode? =
        if (ownsFocusId(focusId) && isLive(focusId)) this else null

    override fun stepFrom(direction: NavigationDirection, focusId: String?): Step = step(direction, focusId)

    /**
     * An absent region yields null. enterAt picks the entry id for the incoming direction.
     */
    override fun findFocusTarget(direction: NavigationDirection): String? =
        if (present()) enterAt(direction) else null
}
