package com.talvinex.hegemonlauncher.ui.player

/**
 * Parsed HDR static metadata.
 */
internal data class ParsedHdrStaticInfo(
    val maxCll: Int?,
    val maxFall: Int?,
    val maxMasteringLuminance: Int?,
    val minMasteringLuminance: Int?
)
