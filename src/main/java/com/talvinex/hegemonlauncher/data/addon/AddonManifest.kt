/*
 * Models an addon manifest parsed by Gson and answers capability checks against its resources and
 * accepted ID prefixes.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.google.gson.annotations.SerializedName

data class AddonManifest(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("version") val version: String,
    @SerializedName("description") val description: String?,
    @SerializedName("resources") val resources: List<ResourceDefinition>,
    @SerializedName("types") val types: List<String>,
    @SerializedName("idPrefixes") val idPrefixes: List<String>?,
    @SerializedName("catalogs") val catalogs: List<AddonCatalog>?,
    @SerializedName("behaviorHints") val behaviorHints: BehaviorHints?
) {
    /**
     * Check if addon provides stream resources
     */
    fun hasStreamResource(): Boolean {
        // The match is exact and case-sensitive.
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
        // A missing idPrefixes list counts as accepting any ID, while an empty list accepts none.
        return idPrefixes == null || idPrefixes.contains("tt")
    }
}
