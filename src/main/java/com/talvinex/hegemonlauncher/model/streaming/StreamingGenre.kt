package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Both fields have defaults, so Kotlin also gives this class a no-argument constructor.
 */
data class StreamingGenre(
    @b_2("id") val id: String = "",
    @b_2("name") val name: String = ""
)
