/*
 * Holds one media stream's type, codec, size, range, channel and language fields; every field is
 * nullable and defaults to null, so each needs a check before use.
 */
package com.talvinex.hegemonlauncher.mediaserver.embyfamily

data class MediaStreamDto(
    val Type: String? = null,
    val Codec: String? = null,
    val Width: Int? = null,
    val Height: Int? = null,
    val VideoRange: String? = null,
    val VideoRangeType: String? = null,
    val ExtendedVideoType: String? = null,
    val ColorTransfer: String? = null,
    val Channels: Int? = null,
    val DisplayTitle: String? = null,
    val IsDefault: Boolean? = null,
    val Language: String? = null,
    val Profile: String? = null,
)
