/*
 * Holds vertical and horizontal poster maps from string keys to string values; either is null when
 * the JSON omits it.
 */
package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

data class StreamingImageSet(
    @SerializedName("verticalPoster") val verticalPoster: Map<String, String>? = null,
    @SerializedName("horizontalPoster") val horizontalPoster: Map<String, String>? = null
)
