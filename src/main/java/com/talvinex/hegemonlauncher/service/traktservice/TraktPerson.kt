/*
 * Gson model of a person with an optional name and an optional TraktPersonIds. Two instances are
 * equal when both fields match, with null matching only null.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class TraktPerson(
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("ids")
    val ids: TraktPersonIds? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraktPerson) return false
        if (this.name != other.name) return false
        if (this.ids != other.ids) return false
        return true
    }

    override fun hashCode(): Int {
        // A null name or ids contributes 0, so a person with neither field set hashes to 0.
        var result = this.name?.hashCode() ?: 0
        result = 31 * result + (this.ids?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TraktPerson(name=${this.name}, ids=${this.ids})"
    }
}
