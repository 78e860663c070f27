/*
 * Groups optional ids of a title across services; each defaults to null, so any subset may be set.
 */
package com.talvinex.hegemonlauncher.model

data class ExternalIds(
    val tmdbId: String? = null,
    val imdbId: String? = null,
    val tvdbId: String? = null,
    val traktId: String? = null,
    val simklId: String? = null,
    val facebookId: String? = null,
    val instagramId: String? = null,
    val twitterId: String? = null
)
