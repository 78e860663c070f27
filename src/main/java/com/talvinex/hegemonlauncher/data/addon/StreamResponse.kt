/*
 * Top-level stream reply; a missing streams key gives an empty list.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.google.gson.annotations.SerializedName

data class StreamResponse(
    @SerializedName("streams") val streams: List<Stream> = emptyList()
)
