/*
 * Gson model of a people response with an optional cast list and an optional crew object; both
 * default to null when their key is absent. Equality and hashing delegate to List element equality
 * and to TraktCrew's own equals and hashCode.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class TraktPeopleResponse(
    @field:SerializedName("cast")
    val cast: List<TraktCastMember>? = null,
    @field:SerializedName("crew")
    val crew: TraktCrew? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraktPeopleResponse) return false
        if (this.cast != other.cast) return false
        if (this.crew != other.crew) return false
        return true
    }

    override fun hashCode(): Int {
        var result = this.cast?.hashCode() ?: 0
        result = 31 * result + (this.crew?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TraktPeopleResponse(cast=${this.cast}, crew=${this.crew})"
    }
}
