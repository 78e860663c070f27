/*
 * Gson model for one trending-movie entry, holding a watcher count and the movie, with equality
 * and hashing over both fields.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class TraktTrendingMovie {
    @SerializedName("watchers")
    private var watchers: Int = 0

    @SerializedName("movie")
    var movie: TraktMovie? = null
        /**
         * Public reading, private writing; Gson fills it by reflection.
         */
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraktTrendingMovie) return false

        if (watchers != other.watchers) return false
        if (movie != other.movie) return false

        return true
    }

    override fun hashCode(): Int {
        var result = watchers
        // A null movie adds 0, consistent with two null movies being equal.
        result = 31 * result + (movie?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TraktTrendingMovie(watchers=$watchers, movie=$movie)"
    }
}
