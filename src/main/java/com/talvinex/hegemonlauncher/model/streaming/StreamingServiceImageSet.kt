package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * All three images have defaults, so a no-argument constructor also exists.
 */
data class StreamingServiceImageSet(
    @b_2("lightThemeImage") val lightThemeImage: String = "",
    @b_2("darkThemeImage") val darkThemeImage: String = "",
    @b_2("whiteImage") val whiteImage: String = ""
)
