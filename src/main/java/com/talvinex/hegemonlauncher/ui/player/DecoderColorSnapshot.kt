/*
 * Decoder output color state stored by DecoderColorState. Null fields mean a missing key or value,
 * and zero HDR luminances are stored as null.
 */
package com.talvinex.hegemonlauncher.ui.player

data class DecoderColorSnapshot(
    val colorStandard: Int?,
    val colorRange: Int?,
    val colorTransfer: Int?,
    val hasHdrStaticInfo: Boolean,
    val isDolbyVision: Boolean,
    val dolbyVisionProfile: Int?,
    val maxCll: Int?,
    val maxFall: Int?,
    val maxMasteringLuminance: Int?,
    val minMasteringLuminance: Int?,
    val lumaBitdepth: Int?,
)
