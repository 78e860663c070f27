/*
 * Gson target for one movie calendar entry, where an absent key leaves its field null.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class TraktCalendarMovieItem(
    @SerializedName("released") val released: String? = null,
    @SerializedName("movie") val movie: TraktMovie? = null,
)
