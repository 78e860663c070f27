/*
 * Describes one audio track's language and its optional region, for JSON mapping.
 */
package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

data class StreamingAudio(
    @SerializedName("language") val language: String = "",
    @SerializedName("region") val region: String? = null
)
