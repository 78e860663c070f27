/*
 * Receives the scrobble reply. Every field has a default, so a reply that lacks some keys still
 * yields an instance. Only id is readable outside the class.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class ScrobbleResponse(
    @SerializedName("id") var id: Long = 0,
    @SerializedName("action") private var action: String = "",
    @SerializedName("progress") private var progress: Float = 0f,
    @SerializedName("movie") private var movie: TraktMovie? = null,
    @SerializedName("episode") private var episode: TraktEpisode? = null,
    @SerializedName("show") private var show: TraktShow? = null,
)
