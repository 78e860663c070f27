/*
 * Gson model of a show in a scrobble payload that holds only a required TraktIds. equals and
 * hashCode delegate entirely to that ids object.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class TraktScrobbleShow(
    @field:SerializedName("ids")
    val ids: TraktIds,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraktScrobbleShow) return false
        if (this.ids != other.ids) return false
        return true
    }

    override fun hashCode(): Int {
        return this.ids.hashCode()
    }

    override fun toString(): String {
        return "TraktScrobbleShow(ids=${this.ids})"
    }
}
