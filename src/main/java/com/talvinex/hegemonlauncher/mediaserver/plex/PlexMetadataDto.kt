/*
 * Holds one metadata item from a Plex response, with every field nullable and defaulting to null;
 * findGuidByScheme reads the nested Guid list to pull out an external identifier for a given
 * scheme without the caller walking the list.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexMetadataDto(
    val ratingKey: String? = null,
    val type: String? = null,
    val title: String? = null,
    val index: Int? = null,
    val parentIndex: Int? = null,
    val addedAt: Long? = null,
    val updatedAt: Long? = null,
    val year: Int? = null,
    val titleSort: String? = null,
    val audienceRating: Double? = null,
    val lastViewedAt: Long? = null,
    val viewCount: Int? = null,
    val userRating: Double? = null,
    val childCount: Int? = null,
    val thumb: String? = null,
    val art: String? = null,
    val Image: List<PlexImageDto>? = null,
    val viewOffset: Long? = null,
    val duration: Long? = null,
    val grandparentRatingKey: String? = null,
    val grandparentTitle: String? = null,
    val Guid: List<PlexGuidDto>? = null,
    val Media: List<PlexMediaDto>? = null,
) {
    /**
     * Returns the text after `://` of the first guid whose scheme matches [scheme]
     * (case-insensitive), or null if there is none or that text is blank.
     */
    fun findGuidByScheme(scheme: String): String? =
        Guid?.firstNotNullOfOrNull { g ->
            val id = g.id ?: return@firstNotNullOfOrNull null
            if (id.startsWith("$scheme://", ignoreCase = true)) {
                id.substringAfter("://", id).ifBlank { null }
            } else {
                null
            }
        }
}
