/*
 * Gson model for one trending-show entry, holding a watcher count and the show, with equality and
 * hashing over both fields.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class TraktTrendingShow {
    @SerializedName("watchers")
    private var watchers: Int = 0

    @SerializedName("show")
    private var show: TraktShow? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraktTrendingShow) return false

        if (watchers != other.watchers) return false
        if (show != other.show) return false

        return true
    }

    override fun hashCode(): Int {
        var result = watchers
        result = 31 * result + (show?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TraktTrendingShow(watchers=$watchers, show=$show)"
    }
}
