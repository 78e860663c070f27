/*
 * Describes one profile image; each @SerializedName key matches its property name, so width and
 * height map to JSON keys the same way without it.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

data class ProfileImageResponse(
    @SerializedName("file_path") var file_path: String,
    var width: Int,
    var height: Int,
    @SerializedName("iso_639_1") var iso_639_1: String?,
    @SerializedName("vote_average") var vote_average: Double?,
    @SerializedName("vote_count") var vote_count: Int?,
)
