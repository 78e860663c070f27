/*
 * Wraps the media list of a decision response, which stays null when it is absent.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexDecisionMetadataDto(val Media: List<PlexDecisionMediaDto>? = null)
