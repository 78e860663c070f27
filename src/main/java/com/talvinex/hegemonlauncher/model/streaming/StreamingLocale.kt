package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Same fields as StreamingAudio but a separate type, which StreamingSubtitle refers to.
 */
data class StreamingLocale(
    @b_2("language") val language: String = "",
    @b_2("region") val region: String? = null
)
