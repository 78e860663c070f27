package com.talvinex.hegemonlauncher.ui.navtree

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/**
 * One focusable id. Directions in [selfHandled] stay with the composable (Left/Right on the
 * spotlight page the carousel); leaves hand everything else to the tree.
 */
class NavLeaf(
    val focusId: String,
    private val selfHandled: Set<NavigationDirection> = emptySet(),
    private val present: () -> Boolean = { true },
) : NavNode(focusId) {

    override val isAvailable: Boolean get() = present()

    // present() is re-read on every call, so visibility changes apply without rebuilding the tree.
    override fun findFocusTarget(direction: NavigationDirection): String? = if (present()) focusId else null

    override fun findNode(focusId: String): NavNode? = this.takeIf { it.focusId == focusId }

    // The focusId argument is ignored. Only the direction decides.
    override fun stepFrom(direction: NavigationDirection, focusId: String?): Step =
        if (direction in selfHandled) Step.Inside else Step.Exit
}
