/*
 * Pairs a genre's id with its display name, both defaulting to empty.
 */
package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

data class StreamingGenre(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = ""
)
