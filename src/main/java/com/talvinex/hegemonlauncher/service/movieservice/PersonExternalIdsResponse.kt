package com.talvinex.hegemonlauncher.service.movieservice

import json.JsonName

/**
 * Same ids as PersonExternalIds, all nullable; tvrage_id is the only numeric one.
 */
data class PersonExternalIdsResponse(
    @JsonName("imdb_id") val imdb_id: String?,
    @JsonName("facebook_id") val facebook_id: String?,
    @JsonName("instagram_id") val instagram_id: String?,
    @JsonName("twitter_id") val twitter_id: String?,
    @JsonName("freebase_mid") val freebase_mid: String?,
    @JsonName("freebase_id") val freebase_id: String?,
    @JsonName("tvrage_id") val tvrage_id: Int?
)
