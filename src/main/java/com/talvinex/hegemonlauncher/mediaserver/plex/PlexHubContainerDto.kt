/*
 * Wraps the list of hubs, and that list itself may be null.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexHubContainerDto(val Hub: List<PlexHubDto>? = null)
