/*
 * Holds one search hit: a type tag, a score and a nullable slot for each kind of item. Callers can
 * read only movie, show, episode and list. Nothing here checks which slot is filled.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SearchResult(

    @SerializedName("type")
    private val type: String? = null,

    @SerializedName("score")
    private val score: Float? = null,

    @SerializedName("movie")
    val movie: TraktMovie? = null,

    @SerializedName("show")
    val show: TraktShow? = null,

    @SerializedName("episode")
    val episode: TraktEpisode? = null,

    @SerializedName("person")
    private val person: TraktPerson? = null,

    @SerializedName("list")
    val list: TraktList? = null,
)
