package com.talvinex.hegemonlauncher.fileshare.scan

/** 候选 TMDB 条目。 */
data class TmdbCandidate(
    val tmdbId: Int,
    val title: String,
    val originalTitle: String?,
    val year: Int?,
    val isShow: Boolean
)
