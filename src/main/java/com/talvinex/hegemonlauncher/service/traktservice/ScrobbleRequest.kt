/*
 * Builds the body of a scrobble call. Movie, episode and show are each optional and null by
 * default, and progress is required. Two fixed app fields are added to every request. Equality,
 * hashing and text form are hand-written over all six fields.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class ScrobbleRequest(
    @SerializedName("movie") private val movie: TraktScrobbleMovie? = null,
    @SerializedName("episode") private val episode: TraktScrobbleEpisode? = null,
    @SerializedName("show") private val show: TraktScrobbleShow? = null,
    @SerializedName("progress") private val progress: Float,
) {
    /**
     * These are body properties, not constructor parameters, so they are identical across
     * instances and cannot be set by callers.
     */
    @SerializedName("app_version") private val appVersion: String = "1.0"
    @SerializedName("app_date") private val appDate: String = "2025-01-01"

    override fun hashCode(): Int {
        // A null item adds 0 here and in the following steps, so missing media still gives a
        // stable hash.
        var result = movie?.hashCode() ?: 0
        result = result * 31 + (episode?.hashCode() ?: 0)
        result = result * 31 + (show?.hashCode() ?: 0)
        result = result * 31 + progress.hashCode()
        result = result * 31 + appVersion.hashCode()
        result = result * 31 + appDate.hashCode()
        return result
    }

    override fun toString(): String =
        "ScrobbleRequest(movie=$movie, episode=$episode, show=$show, progress=$progress, " +
            "appVersion=$appVersion, appDate=$appDate)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrobbleRequest) return false
        if (movie != other.movie) return false
        if (episode != other.episode) return false
        if (show != other.show) return false
        // Progress is compared with compareTo instead of ==, so NaN matches NaN, in line with the
        // Float hash above.
        if (progress.compareTo(other.progress) != 0) return false
        if (appVersion != other.appVersion) return false
        if (appDate != other.appDate) return false
        return true
    }
}
