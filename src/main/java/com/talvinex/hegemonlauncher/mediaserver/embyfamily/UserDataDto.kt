/*
 * Holds an item's playback position, progress, played and favorite state; every field may be null.
 */
package com.talvinex.hegemonlauncher.mediaserver.embyfamily

data class UserDataDto(
    val PlaybackPositionTicks: Long? = null,
    val PlayedPercentage: Double? = null,
    val Played: Boolean? = null,
    val IsFavorite: Boolean? = null,
)
