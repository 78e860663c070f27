package com.talvinex.hegemonlauncher.data.addon

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters the upstream addons to only those whose manifest declares a subtitles resource.
 * Used by AddonRepository.getSubtitleAddons.
 */
internal class SubtitleAddonsFlow(
    private val upstream: Flow<List<StremioAddon>>,
    private val repository: AddonRepository,
) : Flow<List<StremioAddon>> {

    override suspend fun collect(collector: FlowCollector<List<StremioAddon>>) {
        // Filtering runs again on every upstream list and for every collector, so manifests are
        // re-parsed each time.
        upstream.collect(SubtitleAddonsCollector(collector, repository))
    }
}
