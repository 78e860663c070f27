/*
 * Holds one season's type, title, first and last air years, streaming options by key, and
 * episodes.
 */
package com.talvinex.hegemonlauncher.service

data class Season(
    private val itemType: String = "",
    private val title: String = "",
    private val firstAirYear: Int? = null,
    private val lastAirYear: Int? = null,
    private val streamingOptions: Map<String, List<StreamingOption>>? = null,
    private val episodes: List<Episode>? = null,

)
