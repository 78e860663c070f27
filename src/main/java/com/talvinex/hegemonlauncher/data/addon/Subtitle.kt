package com.talvinex.hegemonlauncher.data.addon

import com.google.gson.annotations.SerializedName

/**
 * Subtitle result returned by a subtitle addon.
 *
 * @param id       Identifier for this subtitle
 * @param url      URL of the subtitle file
 * @param lang     Language code (e.g. "en", "es", "fr")
 * @param label    Human-readable label; [displayLabel] falls back to the upper-cased [lang]
 * @param rating   Rating score, null if unavailable
 * @param fileName Original subtitle file name from source
 * @param fpsMilli Frame rate of the subtitle timing in thousandths, null if unknown
 */
data class Subtitle(
    @SerializedName("id")
    val id: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("lang")
    var lang: String,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("rating")
    val rating: Double? = null,
    @SerializedName("subtitleFileName")
    val fileName: String? = null,
    @SerializedName("fpsMilli")
    val fpsMilli: Int? = null
) {
    // Metadata only — not used as Stremio protocol fields
    var addonId: String? = null
    /**
     * Properties declared in the body are left out of the data class equals, hashCode, toString
     * and copy, so two results differing only here compare equal.
     */
    var addonName: String? = null
    var source: String? = null
    var seasonEpisode: String? = null
    var title: String? = null
    var year: Int? = null
    var resolution: String? = null
    var codec: String? = null
    var releaseGroup: String? = null

    /**
     * Computed on each read, so it reflects later changes to the mutable lang.
     */
    val displayLabel: String
        get() = label ?: lang.uppercase()
}
