/*
 * Gson model of a Trakt user's slug and uuid, compared and hashed by both values, so TraktUser
 * equality depends on them too.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class TraktUserIds(
    @SerializedName("slug") private val slug: String
) {
    /**
     * This is a non-null type, so equals and hashCode use it without null checks.
     */
    @SerializedName("uuid") private val uuid: String = ""

    override fun toString(): String {
        return "TraktUserIds(" + "slug=" + slug + ", uuid=" + uuid + ')'
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraktUserIds) return false
        if (slug != other.slug) return false
        if (uuid != other.uuid) return false
        return true
    }

    override fun hashCode(): Int {
        var result = slug.hashCode()
        result = 31 * result + uuid.hashCode()
        return result
    }
}
