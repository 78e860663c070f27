/*
 * Wraps the list of streams, which is null when the JSON lacks it.
 */
package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

data class WatchHubResponse(
    @SerializedName("streams") var streams: List<WatchHubStream>?
)
