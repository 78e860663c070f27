/*
 * Immutable record of one piece of content from a ContentSource. It carries display text, poster
 * and backdrop paths, a rating and an intent URI, plus optional episode, progress, language, logo
 * and popularity details.
 */
package com.talvinex.hegemonlauncher.model

/**
 * Only the text, image paths, source and sourceId must be given. As a data class, two items are
 * equal only when every field matches, including progress and isNewlyAdded.
 */
data class ContentItem(
    val id: String,
    val title: String,
    val description: String,
    val posterPath: String,
    val backdropPath: String,
    val releaseDate: String = "",
    val rating: Float = 0f,
    val source: ContentSource,
    val sourceId: String,
    val intentUri: String = "",
    val isMovie: Boolean = true, 
    val progress: Float? = null, 
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val originalLanguage: String? = null,
    val originalTitle: String? = null,
    val logoPath: String? = null,
    val popularity: Double? = null,
    val voteCount: Int? = null,
    val youtubeSubscriberCount: Long? = null,
    val isNewlyAdded: Boolean = false
)
