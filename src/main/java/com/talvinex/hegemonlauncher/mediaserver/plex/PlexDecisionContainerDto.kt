/*
 * Holds general, direct-play and mde decision codes with their texts, the available bandwidth and
 * a nested metadata list; every field may be null.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

data class PlexDecisionContainerDto(
    val generalDecisionCode: Int? = null,
    val generalDecisionText: String? = null,
    val directPlayDecisionCode: Int? = null,
    val directPlayDecisionText: String? = null,
    val mdeDecisionCode: Int? = null,
    val mdeDecisionText: String? = null,
    val availableBandwidth: Int? = null,
    val Metadata: List<PlexDecisionMetadataDto>? = null,
)
