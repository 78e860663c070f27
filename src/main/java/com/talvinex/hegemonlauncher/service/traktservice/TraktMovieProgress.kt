/*
 * Gson fills this mutable record with one movie's saved playback state: a numeric id, a Float
 * progress, the paused_at text and the nested movie. equals, hashCode and toString read every
 * field, so pausedAt and movie must be set first. If the JSON lacked either one, the lateinit
 * access throws UninitializedPropertyAccessException.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

class TraktMovieProgress {
    @field:SerializedName("id")
    var id: Long = 0

    @field:SerializedName("progress")
    var progress: Float = 0f

    @field:SerializedName("paused_at")
    lateinit var pausedAt: String

    @field:SerializedName("movie")
    lateinit var movie: TraktMovie

    override fun toString(): String {
        return "TraktMovieProgress(id=${this.id}, progress=${this.progress}, pausedAt=${this.pausedAt}, movie=${this.movie})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraktMovieProgress) return false
        if (this.id != other.id) return false
        // compareTo is used instead of != so that NaN equals NaN and 0.0 differs from -0.0. This
        // keeps equals consistent with Float.hashCode below.
        if (this.progress.compareTo(other.progress) != 0) return false
        if (this.pausedAt != other.pausedAt) return false
        if (this.movie != other.movie) return false
        return true
    }

    override fun hashCode(): Int {
        var result = this.id.hashCode()
        result = 31 * result + this.progress.hashCode()
        result = 31 * result + this.pausedAt.hashCode()
        result = 31 * result + this.movie.hashCode()
        return result
    }
}
