package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * Both parts default to null when absent. equals compares the cast lists element by element, and
 * two empty responses are equal.
 */
class TraktPeopleResponse(
    @field:SerializedName("cast")
    val cast: List<TraktCastMember>? = null,
    @field:SerializedName("crew")
    val crew: TraktCrew? = null,
) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is TraktPeopleResponse) return false
        val other = o as TraktPeopleResponse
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
