package com.talvinex.hegemonlauncher.service.traktservice

import Q7.b

/**
 * Both fields default to null; released is kept as an unparsed string.
 */
data class TraktCalendarMovieItem(
    @b("released") val released: String? = null,
    @b("movie") val movie: TraktMovie? = null,
)
