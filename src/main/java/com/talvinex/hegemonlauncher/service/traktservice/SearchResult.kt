package com.talvinex.hegemonlauncher.service.traktservice

import Q7.b_2

/**
 * Every nested object is nullable, so callers must check which one is present before using it.
 */
data class SearchResult(

    @b_2("type")
    private val type: String? = null,

    @b_2("score")
    private val score: Float? = null,

    @b_2("movie")
    val movie: TraktMovie? = null,

    @b_2("show")
    val show: TraktShow? = null,

    @b_2("episode")
    val episode: TraktEpisode? = null,

    @b_2("person")
    private val person: TraktPerson? = null,

    @b_2("list")
    val list: TraktList? = null,
)
