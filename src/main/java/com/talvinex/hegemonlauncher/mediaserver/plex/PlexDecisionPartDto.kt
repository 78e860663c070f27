/*
 * Holds a part's decision string and its streams, and both default to null.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexDecisionPartDto(val decision: String? = null, val Stream: List<PlexDecisionStreamDto>? = null)
