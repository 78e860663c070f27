/*
 * Describes one stream's type code, decision, bitrate and height, all of them nullable.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexDecisionStreamDto(val streamType: Int? = null, val decision: String? = null, val bitrate: Int? = null, val height: Int? = null)
