/*
 * A search hit narrowed to people, with type, score and person all private and nullable.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SearchResultPerson(
    @SerializedName("type") private val type: String? = null,
    @SerializedName("score") private val score: Float? = null,
    @SerializedName("person") private val person: TraktPerson? = null,
)
