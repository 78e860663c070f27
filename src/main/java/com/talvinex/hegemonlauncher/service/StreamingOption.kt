/*
 * Mutable record of one watch option: service, offer type such as rent, links, quality, languages
 * and availability.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.data.addon.Subtitle

data class StreamingOption(
    var service: Service,
    var type: String,
    var link: String,
    var videoLink: String,
    var quality: String?,
    var audios: List<Audio>?,
    var subtitles: List<Subtitle>?,
    var expiresSoon: Boolean,
    var availableSince: Long?
)
