/*
 * Wraps the sections response's MediaContainer, which carries its Directory list.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexSectionsDto(
    val MediaContainer: PlexSectionsContainerDto? = null,
)
