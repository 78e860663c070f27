/*
 * Gson-mapped set of external ids for one title; every field is nullable and defaults to null when
 * absent.
 */
package com.talvinex.hegemonlauncher.api.simkl

import com.google.gson.annotations.SerializedName

data class SimklIds(
    val simkl: Int? = null,
    @SerializedName("simkl_id") val simklId: Int? = null,
    val slug: String? = null,
    val tmdb: Int? = null,
    val imdb: String? = null,
    val tvdb: Int? = null,
    val anidb: Int? = null,
    val mal: Int? = null,
    val anilist: Int? = null,
    val kitsu: Int? = null,
    val animeplanet: String? = null,
    val livechart: Int? = null
) {
    /**
     * Takes simkl, else simkl_id; null when neither is present.
     */
    val effectiveSimklId: Int?
        get() = simkl ?: simklId
}
