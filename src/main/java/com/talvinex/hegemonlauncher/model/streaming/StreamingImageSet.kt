package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Each poster is a string-to-string map, and either map may be null.
 */
data class StreamingImageSet(
    @b_2("verticalPoster") val verticalPoster: Map<String, String>? = null,
    @b_2("horizontalPoster") val horizontalPoster: Map<String, String>? = null
)
