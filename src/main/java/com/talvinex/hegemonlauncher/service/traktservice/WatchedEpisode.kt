/*
 * Gson model of one watched episode: its number, play count and last-watched time string, all
 * nullable, with equality and hashing over the three fields.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class WatchedEpisode {
    @SerializedName("number")
    val number: Int? = null

    @SerializedName("plays")
    val plays: Int? = null

    @SerializedName("last_watched_at")
    val lastWatchedAt: String? = null

    override fun toString(): String {
        return "WatchedEpisode(" + "number=" + number + ", plays=" + plays + ", lastWatchedAt=" + lastWatchedAt + ')'
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WatchedEpisode) return false
        if (number != other.number) return false
        if (plays != other.plays) return false
        if (lastWatchedAt != other.lastWatchedAt) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0. For example, number 2 with the other fields null gives 31*(31*2+0)+0
        // = 1922.
        var result = number?.hashCode() ?: 0
        result = 31 * result + (plays?.hashCode() ?: 0)
        result = 31 * result + (lastWatchedAt?.hashCode() ?: 0)
        return result
    }
}
