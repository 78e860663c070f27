/*
 * Groups a title's optional identifiers, which the other types here read under an ids key.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so TraktIds() builds an empty set of ids.
 */
data class TraktIds(
    @SerializedName("trakt")
    val trakt: Int? = null,
    @SerializedName("slug")
    val slug: String? = null,
    @SerializedName("imdb")
    val imdb: String? = null,
    @SerializedName("tmdb")
    val tmdb: Int? = null,
    @SerializedName("tvdb")
    val tvdb: Int? = null
)
