/*
 * Gson model of a Trakt user profile, with equality, hashing and a debug string that cover all six
 * fields.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class TraktUser(
    @SerializedName("username") val username: String,
    @SerializedName("ids") private val ids: TraktUserIds
) {
    /**
     * Only username is public; these flags, name and ids are read solely by equals, hashCode and
     * toString.
     */
    @SerializedName("private") private val isPrivate: Boolean = false
    @SerializedName("name") private val name: String? = null
    @SerializedName("vip") private val isVip: Boolean = false
    @SerializedName("vip_ep") private val isVipEp: Boolean = false

    /**
     * Folds each field with multiplier 31 in the same order that equals compares them, so equal
     * users hash equally; a null name adds 0.
     */
    override fun hashCode(): Int {
        var result = username.hashCode()
        result = result * 31 + isPrivate.hashCode()
        result = result * 31 + (name?.hashCode() ?: 0)
        result = result * 31 + isVip.hashCode()
        result = result * 31 + isVipEp.hashCode()
        result = result * 31 + ids.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraktUser) return false

        // The nested ids are compared with TraktUserIds equality, which checks both slug and uuid.
        if (username != other.username) return false
        if (isPrivate != other.isPrivate) return false
        if (name != other.name) return false
        if (isVip != other.isVip) return false
        if (isVipEp != other.isVipEp) return false
        if (ids != other.ids) return false

        return true
    }

    override fun toString(): String {
        return "TraktUser(username=$username, isPrivate=$isPrivate, name=$name, isVip=$isVip, isVipEp=$isVipEp, ids=$ids)"
    }
}
