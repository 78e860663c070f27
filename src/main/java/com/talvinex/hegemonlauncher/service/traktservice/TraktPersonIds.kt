/*
 * Gson model of one person's identifiers: a Trakt number, an IMDb string and a TMDB number, each
 * of which may be null. equals and hashCode use the same three fields, so equal instances always
 * hash alike.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class TraktPersonIds(
    @field:SerializedName("trakt")
    val trakt: Int? = null,
    @field:SerializedName("imdb")
    val imdb: String? = null,
    @field:SerializedName("tmdb")
    val tmdb: Int? = null,
) {
    override fun toString(): String {
        return "TraktPersonIds(trakt=${this.trakt}, imdb=${this.imdb}, tmdb=${this.tmdb})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraktPersonIds) return false
        if (this.trakt != other.trakt) return false
        if (this.imdb != other.imdb) return false
        if (this.tmdb != other.tmdb) return false
        return true
    }

    /**
     * Example: trakt=1, imdb=null, tmdb=2 gives ((1×31)+0)×31+2 = 963.
     */
    override fun hashCode(): Int {
        var result = this.trakt?.hashCode() ?: 0
        result = 31 * result + (this.imdb?.hashCode() ?: 0)
        result = 31 * result + (this.tmdb?.hashCode() ?: 0)
        return result
    }
}
