package com.talvinex.hegemonlauncher.ui.player

/** The player state that an HLS/direct-play recovery moves into its first fallback stage. */
internal fun interface FallbackOwner {
    fun enterFallbackStageOne()
}
