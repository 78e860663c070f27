/*
 * Maps one episode: its item type, title and air year, plus streaming options grouped under string
 * keys, each key holding a list of service options.
 */
package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

data class StreamingEpisode(
    @SerializedName("itemType") val itemType: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("airYear") val airYear: Int? = null,
    @SerializedName("streamingOptions") val streamingOptions: Map<String, List<StreamingServiceOption>>? = null
)
