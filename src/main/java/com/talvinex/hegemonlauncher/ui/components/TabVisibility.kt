package com.talvinex.hegemonlauncher.ui.components

/**
 * Hidden holds tab indices; an empty set means little until settled is true.
 */
class TabVisibility(
    val hidden: Set<Int>,
    /** Whether the visibility calculation has completed. */
    val settled: Boolean
)
