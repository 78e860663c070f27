/*
 * Carries a person's ids on other sites as Gson parses them from snake_case keys. Every field is
 * nullable, and tvrage_id is the only Int.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

data class PersonExternalIdsResponse(
    @SerializedName("imdb_id") val imdb_id: String?,
    @SerializedName("facebook_id") val facebook_id: String?,
    @SerializedName("instagram_id") val instagram_id: String?,
    @SerializedName("twitter_id") val twitter_id: String?,
    @SerializedName("freebase_mid") val freebase_mid: String?,
    @SerializedName("freebase_id") val freebase_id: String?,
    @SerializedName("tvrage_id") val tvrage_id: Int?
)
