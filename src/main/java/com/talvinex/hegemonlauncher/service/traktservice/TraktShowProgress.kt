/*
 * Gson model linking a progress value and pause timestamp to its episode and show; every field is
 * mutable and non-nullable.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class TraktShowProgress(
    @SerializedName("id")
    var id: Long,
    @SerializedName("progress")
    var progress: Float,
    @SerializedName("paused_at")
    var pausedAt: String,
    @SerializedName("episode")
    var episode: TraktEpisode,
    @SerializedName("show")
    var show: TraktShow
)
