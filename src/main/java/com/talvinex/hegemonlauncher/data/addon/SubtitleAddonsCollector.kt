package com.talvinex.hegemonlauncher.data.addon

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that parses each addon's manifest JSON and emits only the addons
 * with a subtitles resource. Addons whose manifest is missing or fails to parse
 * are dropped.
 */
internal class SubtitleAddonsCollector(
    private val downstream: FlowCollector<List<StremioAddon>>,
    private val repository: AddonRepository,
) : FlowCollector<List<StremioAddon>> {

    override suspend fun emit(value: List<StremioAddon>) {
        val filtered = value.filter { addon ->
            try {
                val manifest = repository.gson.fromJson(addon.manifestJson, AddonManifest::class.java)
                // Gson returns null for a null or empty manifest string, so those addons are
                // dropped.
                manifest != null && manifest.hasSubtitlesResource()
            } catch (e: Exception) {
                e.message
                false
            }
        }
        // An empty list is still emitted, so downstream learns that no addon qualifies.
        downstream.emit(filtered)
    }
}
