/*
 * Orders watch providers by ascending displayPriority; equal priorities compare as zero, so a
 * stable sort keeps their order.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.WatchProvider

/**
 * Sort WatchProvider objects by display priority.
 */
internal class WatchProviderPriorityComparator : Comparator<WatchProvider> {
    override fun compare(
        a: WatchProvider,
        b: WatchProvider
    ): Int {
        return compareValues(a.displayPriority, b.displayPriority)
    }
}
