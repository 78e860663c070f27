package com.talvinex.hegemonlauncher.ui.navtree

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/**
 * A bounded region whose interior focus is handled natively. Movement inside
 * the region yields `Step.Inside`; escape into/out of the region goes through
 * [enterAt] / the edge predicate.
 */
class NavOpaque(
    id: String,
    private val ownsFocusId: (String) -> Boolean,
    private val atEdge: (focusId: String, direction: NavigationDirection) -> Boolean,
    private val enterAt: (NavigationDirection) -> String?,
    private val present: () -> Boolean,
    /** Sample of the focus ids this region owns. */
    private val sampleIds: () -> List<String>,
) : NavNode(id) {
    override fun isAvailable(): Boolean = present()

    override fun findNode(focusId: String): NavNode? = if (ownsFocusId(focusId)) this else null

    /**
     * At the region's edge the node exits, so the resolver consults exits and parents. Otherwise
     * the move stays inside and the region's own focus handling takes it.
     */
    override fun stepFrom(direction: NavigationDirection, focusId: String): Step =
        if (atEdge(focusId, direction)) Step.Exit else Step.Inside

    /**
     * An absent region yields null. enterAt picks the entry id for the incoming direction.
     */
    override fun findFocusTarget(direction: NavigationDirection): String? =
        if (present()) enterAt(direction) else null
}
