package com.talvinex.hegemonlauncher.api.simkl

/**
 * Detail-only fields default to null when the response omits them.
 */
data class SimklShowDetails(
    val title: String,
    val year: Int?,
    val ids: SimklIds,
    val poster: String?,
    val fanart: String?,
    val overview: String? = null,
    val rating: Double? = null,
)
