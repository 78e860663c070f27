package com.talvinex.hegemonlauncher.data.addon

import Q7.b_2

data class AddonManifest(
    @b_2("id") val id: String,
    @b_2("name") val name: String,
    @b_2("version") val version: String,
    @b_2("description") val description: String?,
    @b_2("resources") val resources: List<ResourceDefinition>,
    @b_2("types") val types: List<String>,
    @b_2("idPrefixes") val idPrefixes: List<String>?,
    @b_2("catalogs") val catalogs: List<AddonCatalog>?,
    @b_2("behaviorHints") val behaviorHints: BehaviorHints?
) {
    /**
     * Check if addon provides stream resources
     */
    fun hasStreamResource(): Boolean {
        // Names must match exactly; case and spacing are not normalised.
        return resources.any { it.name == "stream" }
    }

    /**
     * Check if addon provides subtitle resources
     */
    fun hasSubtitlesResource(): Boolean {
        return resources.any { it.name == "subtitles" }
    }

    /**
     * Check if addon accepts IMDb IDs
     */
    fun acceptsImdbIds(): Boolean {
        // A manifest without idPrefixes is taken to accept any id, IMDb ones included; an empty
        // list accepts none.
        return idPrefixes == null || idPrefixes.contains("tt")
    }
}
