package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Every argument has a default, so this can be built empty; region stays null unless supplied.
 */
data class StreamingAudio(
    @b_2("language") val language: String = "",
    @b_2("region") val region: String? = null
)
