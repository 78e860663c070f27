/*
 * Describes a movie entry for a history sync body, made of its ids plus a watched_at time that
 * starts as null. Equality and hashing use both fields.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class SyncHistoryMovie(
    @SerializedName("ids") private val ids: TraktIds,
) {
    @SerializedName("watched_at") private val watchedAt: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncHistoryMovie) return false
        if (watchedAt != other.watchedAt) return false
        if (ids != other.ids) return false
        return true
    }

    override fun hashCode(): Int {
        // Here watchedAt, not ids, is scaled by 31, so a null watchedAt gives 0 and the hash
        // equals ids.hashCode().
        val result = (watchedAt?.hashCode() ?: 0) * 31
        return ids.hashCode() + result
    }

    override fun toString(): String = "SyncHistoryMovie(watchedAt=$watchedAt, ids=$ids)"
}
