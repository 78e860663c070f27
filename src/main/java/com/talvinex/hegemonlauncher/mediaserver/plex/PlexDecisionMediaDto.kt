/*
 * Holds one decision media entry, with its resolution, bitrate and parts, each of them nullable.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexDecisionMediaDto(val videoResolution: String? = null, val bitrate: Int? = null, val Part: List<PlexDecisionPartDto>? = null)
