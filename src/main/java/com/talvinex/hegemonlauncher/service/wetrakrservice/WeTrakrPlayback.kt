/*
 * Gson holder for a playback record: its status, percent watched, runtime in seconds and tracked
 * time, each nullable and mutable after parsing.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrPlayback(

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("progress_percent")
    var progressPercent: Double? = null,

    @SerializedName("runtime_seconds")
    var runtimeSeconds: Int? = null,

    @SerializedName("tracked_at")
    var trackedAt: String? = null,
)
