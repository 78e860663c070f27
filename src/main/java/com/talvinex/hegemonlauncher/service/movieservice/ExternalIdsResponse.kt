/*
 * Holds one record's outside identifiers; every field except id is nullable, so check each before
 * use.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class ExternalIdsResponse(
    private val id: Int,
    val imdb_id: String?,
    val facebook_id: String?,
    val instagram_id: String?,
    val twitter_id: String?,
    val tvdb_id: Int?,
)
