/*
 * Wraps one nullable PlexDecisionContainerDto, so MediaContainer must be checked before its fields
 * are read.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexDecisionDto(
    val MediaContainer: PlexDecisionContainerDto? = null,
)
