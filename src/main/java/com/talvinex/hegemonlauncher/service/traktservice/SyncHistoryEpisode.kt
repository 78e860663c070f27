/*
 * Describes an episode entry for a history sync body: an episode number plus a watched_at time.
 * Equality and hashing use both fields.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class SyncHistoryEpisode(
    @SerializedName("number") private val number: Int,
) {
    /**
     * Starts as null and has no setter, so a newly built entry always serializes with a null
     * watched time.
     */
    @SerializedName("watched_at") private val watchedAt: String? = null

    override fun toString(): String = "SyncHistoryEpisode(number=$number, watchedAt=$watchedAt)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncHistoryEpisode) return false
        if (number != other.number) return false
        if (watchedAt != other.watchedAt) return false
        return true
    }

    override fun hashCode(): Int {
        // For example, episode 3 with a null watchedAt gives 3*31 + 0 = 93.
        val result = number.hashCode() * 31
        return result + (watchedAt?.hashCode() ?: 0)
    }
}
