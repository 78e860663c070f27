package com.talvinex.hegemonlauncher.service.traktservice

/**
 * Every id defaults to null, so TraktIds() is valid and any id may be absent.
 */
data class TraktIds(
    @Q7.b_2("trakt")
    val trakt: Int? = null,
    @Q7.b_2("slug")
    val slug: String? = null,
    @Q7.b_2("imdb")
    val imdb: String? = null,
    @Q7.b_2("tmdb")
    val tmdb: Int? = null,
    @Q7.b_2("tvdb")
    val tvdb: Int? = null
)
