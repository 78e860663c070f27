package com.talvinex.hegemonlauncher.service.traktservice

import Q7.b_2

/**
 * Every property is private, so outside code sees them only through toString, equals or copy.
 */
data class SearchResultMovie(
    @b_2("type") private val type: String? = null,
    @b_2("score") private val score: Float? = null,
    @b_2("movie") private val movie: TraktMovie? = null,
)
