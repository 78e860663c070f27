/*
 * Optional per-stream hints found under behaviorHints in a Stream; Gson fills each key present and
 * leaves missing ones null.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.google.gson.annotations.SerializedName

data class StreamBehaviorHints(
    @SerializedName("videoSize") val videoSize: Long? = null,
    @SerializedName("videoHash") val videoHash: String? = null,
    @SerializedName("notWebReady") val notWebReady: Boolean? = null,
    @SerializedName("filename") val filename: String? = null,
    @SerializedName("bingeGroup") val bingeGroup: String? = null
)
