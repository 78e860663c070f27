package com.talvinex.hegemonlauncher.service.traktservice

import Q7.b

/**
 * All fields are optional; firstAired stays a raw string, not parsed.
 */
data class TraktCalendarShowItem(
    @b("first_aired") val firstAired: String? = null,
    @b("episode") val episode: TraktEpisode? = null,
    @b("show") val show: TraktShow? = null,
)
