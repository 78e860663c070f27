/*
 * Groups playback position, end-of-content signals and skip-prompt state into one immutable value.
 */
package com.talvinex.hegemonlauncher.ui.player

/**
 * Every field has a default, so a bare constructor call works and copy() can change single fields.
 */
data class UpNextDebugInfo(
    val isMovie: Boolean = true,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val frames: EndFrameSignal = EndFrameSignal(),
    val smartDetection: Boolean = true,
    val framesAuthoritative: Boolean = false,
    val subsContentEndMs: Long? = null,
    val postCredit: PostCreditInfo? = null,
    val triggerPointMs: Long? = null,
    val firedAt: String? = null,
    val skipShown: Boolean = false,
    val skipCountdown: Int = 0,
    val skipHasTriggered: Boolean = false
)
