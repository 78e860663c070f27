/*
 * Gson model of one stream entry in an addon reply, where every field is optional and defaults to
 * null.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.google.gson.annotations.SerializedName

data class Stream(
    @SerializedName("url") val url: String? = null,
    @SerializedName("infoHash") val infoHash: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("behaviorHints") val behaviorHints: StreamBehaviorHints? = null
) {
    /**
     * A url plus an info hash gives false, as does an empty url.
     */
    val isDirectUrl: Boolean get() = !url.isNullOrEmpty() && infoHash.isNullOrEmpty()
}
