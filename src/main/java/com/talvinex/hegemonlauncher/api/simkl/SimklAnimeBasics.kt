/*
 * Lightweight anime record where only title and ids are non-nullable.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklAnimeBasics(
    val title: String,
    val year: Int?,
    val ids: SimklIds,
    val poster: String?,
    val fanart: String?,
    val anime_type: String?
)
