/*
 * Holds the top-level hub response, with an optional container of hubs.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexHubListDto(val MediaContainer: PlexHubContainerDto? = null)
