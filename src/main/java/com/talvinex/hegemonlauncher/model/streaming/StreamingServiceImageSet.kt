/*
 * Holds a service's logo variants for the light theme, the dark theme and a white version, each a
 * string that defaults to empty.
 */
package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

data class StreamingServiceImageSet(
    @SerializedName("lightThemeImage") val lightThemeImage: String = "",
    @SerializedName("darkThemeImage") val darkThemeImage: String = "",
    @SerializedName("whiteImage") val whiteImage: String = ""
)
