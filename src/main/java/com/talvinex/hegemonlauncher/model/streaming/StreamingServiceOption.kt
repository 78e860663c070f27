package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Only quality, audios, subtitles and availableSince accept null; every other field is required
 * and mutable.
 */
data class StreamingServiceOption(
    @b_2("service")
    var service: StreamingService,
    @b_2("type")
    var type: String,
    @b_2("link")
    var link: String,
    @b_2("videoLink")
    var videoLink: String,
    @b_2("quality")
    var quality: String?,
    @b_2("audios")
    var audios: List<StreamingAudio>?,
    @b_2("subtitles")
    var subtitles: List<StreamingSubtitle>?,
    @b_2("expiresSoon")
    var expiresSoon: Boolean,
    @b_2("availableSince")
    var availableSince: Long?
)
