/*
 * A search hit narrowed to movies, with type, score and movie all private and nullable.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SearchResultMovie(
    @SerializedName("type") private val type: String? = null,
    @SerializedName("score") private val score: Float? = null,
    @SerializedName("movie") private val movie: TraktMovie? = null,
)
