/*
 * Gives one stream's name and its links for each platform: external, Android, Android TV, iOS,
 * tvinUrl and Fire TV. Every link is nullable.
 */
package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

data class WatchHubStream(
    @SerializedName("name") var name: String?,
    @SerializedName("externalUrl") var externalUrl: String?,
    @SerializedName("androidUrl") var androidUrl: String?,
    @SerializedName("androidTvUrl") var androidTvUrl: String?,
    @SerializedName("iosUrl") var iosUrl: String?,
    @SerializedName("tvinUrl") var tvinUrl: String?,
    @SerializedName("fireTvUrl") var fireTvUrl: String?
)
