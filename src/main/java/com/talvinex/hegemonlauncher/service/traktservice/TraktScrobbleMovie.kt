package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * ids is required and non-null, so equality and hash rest on it alone.
 */
class TraktScrobbleMovie(
    @field:SerializedName("ids")
    val ids: TraktIds,
) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is TraktScrobbleMovie) return false
        val other = o as TraktScrobbleMovie
        if (this.ids != other.ids) return false
        return true
    }

    override fun hashCode(): Int {
        return this.ids.hashCode()
    }

    override fun toString(): String {
        return "TraktScrobbleMovie(ids=${this.ids})"
    }
}
