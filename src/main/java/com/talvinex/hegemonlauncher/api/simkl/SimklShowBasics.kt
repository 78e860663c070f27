package com.talvinex.hegemonlauncher.api.simkl

/**
 * Year, poster and fanart are nullable, so mappers must default them.
 */
data class SimklShowBasics(
    val title: String,
    val year: Int?,
    val ids: SimklIds,
    val poster: String?,
    val fanart: String?,
)
