package com.talvinex.hegemonlauncher.ui.player

/**
 * Static HDR metadata values; each is null when absent.
 */
internal data class HdrStaticInfo(
    val maxCll: Int?,
    val maxFall: Int?,
    val maxMasteringLuminance: Int?
)
