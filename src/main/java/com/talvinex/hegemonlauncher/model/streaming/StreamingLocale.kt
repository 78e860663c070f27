/*
 * Gives a subtitle's language and optional region, in the same shape as StreamingAudio.
 */
package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

data class StreamingLocale(
    @SerializedName("language") val language: String = "",
    @SerializedName("region") val region: String? = null
)
