/*
 * Gson model of an episode in a scrobble payload, with optional ids, season and episode number.
 * equals, hashCode and toString all use these three fields, so two episodes with equal ids but
 * different numbers are not equal.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class TraktScrobbleEpisode(
    @field:SerializedName("ids")
    val ids: TraktIds? = null,
    @field:SerializedName("season")
    val season: Int? = null,
    @field:SerializedName("number")
    val number: Int? = null,
) {
    override fun toString(): String {
        return "TraktScrobbleEpisode(ids=${this.ids}, season=${this.season}, number=${this.number})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraktScrobbleEpisode) return false
        if (this.ids != other.ids) return false
        if (this.season != other.season) return false
        if (this.number != other.number) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0. Example: ids=null, season=1, number=2 hashes to (0×31+1)×31+2 =
        // 33.
        var result = this.ids?.hashCode() ?: 0
        result = 31 * result + (this.season?.hashCode() ?: 0)
        result = 31 * result + (this.number?.hashCode() ?: 0)
        return result
    }
}
