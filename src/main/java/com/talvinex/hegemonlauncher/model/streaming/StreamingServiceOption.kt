/*
 * Ties one service to one viewing offer: type, link, video link, optional quality, audio and
 * subtitle lists, an expiresSoon flag and an optional availableSince value. Episodes and seasons
 * hold lists of these under string keys.
 */
package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

data class StreamingServiceOption(
    @SerializedName("service")
    var service: StreamingService,
    @SerializedName("type")
    var type: String,
    @SerializedName("link")
    var link: String,
    @SerializedName("videoLink")
    var videoLink: String,
    @SerializedName("quality")
    var quality: String?,
    @SerializedName("audios")
    var audios: List<StreamingAudio>?,
    @SerializedName("subtitles")
    var subtitles: List<StreamingSubtitle>?,
    @SerializedName("expiresSoon")
    var expiresSoon: Boolean,
    @SerializedName("availableSince")
    var availableSince: Long?
)
