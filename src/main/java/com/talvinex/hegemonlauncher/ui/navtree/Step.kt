package com.talvinex.hegemonlauncher.ui.navtree

/** Result of one node's decision in the resolver loop. */
sealed class Step {
    /**
     * Move ends resolution at this exact focus id.
     */
    class Move(val focusId: String) : Step()
    object Inside : Step()   // handled within the node; the resolver falls back to legacy
    object Exit : Step()     // leave the node; its exits and parents decide
}
