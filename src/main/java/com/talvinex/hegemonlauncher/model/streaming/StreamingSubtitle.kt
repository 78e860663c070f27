/*
 * Marks one subtitle track as closed captions or not and gives its locale.
 */
package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

data class StreamingSubtitle(
    @SerializedName("closedCaptions")
    var closedCaptions: Boolean,
    @SerializedName("locale")
    var locale: StreamingLocale
)
