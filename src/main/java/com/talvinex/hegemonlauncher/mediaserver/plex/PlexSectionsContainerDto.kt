/*
 * Holds the Directory list of a sections response, defaulting to null.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexSectionsContainerDto(
    val Directory: List<PlexDirectoryDto>? = null,
)
