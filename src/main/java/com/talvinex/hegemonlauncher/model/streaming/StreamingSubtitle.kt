package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Both fields are required; locale is a StreamingLocale, not a StreamingAudio, despite their
 * identical fields.
 */
data class StreamingSubtitle(
    @b_2("closedCaptions")
    var closedCaptions: Boolean,
    @b_2("locale")
    var locale: StreamingLocale
)
