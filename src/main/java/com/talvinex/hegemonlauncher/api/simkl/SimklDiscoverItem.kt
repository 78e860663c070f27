/*
 * Holds one discover entry; only title and ids are non-null, and all other fields may be null.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklDiscoverItem(
    val title: String,
    val year: Int?,
    val poster: String?,
    val fanart: String?,
    val overview: String?,
    val rank: Int?,
    val anime_type: String?,
    val ids: SimklDiscoverIds,
    val ratings: SimklDiscoverRatings?,
)
