/*
 * One movie credit: a required movie plus an optional character name.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class PersonMovieCredit(
    @SerializedName("character")
    var character: String?,
    @SerializedName("movie")
    var movie: TraktMovie
)
