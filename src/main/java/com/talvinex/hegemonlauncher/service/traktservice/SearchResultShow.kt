/*
 * A search hit narrowed to shows, with type, score and show all private and nullable.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SearchResultShow(
    @SerializedName("type") private val type: String? = null,
    @SerializedName("score") private val score: Float? = null,
    @SerializedName("show") private val show: TraktShow? = null,
)
