package com.talvinex.hegemonlauncher.ui

import kotlinx.coroutines.flow.FlowCollector

/** Collector that persists the cached HegemonList prefix set via [MainActivity]. */
internal class CachedPrefixCollector<T>(private val activity: MainActivity) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // At runtime only the Set type is checked; element types are erased, so non-String
        // elements pass here.
        @Suppress("UNCHECKED_CAST") val prefixes = value as Set<String>
        activity.cachedHegemonListPrefixes = prefixes
    }
}
