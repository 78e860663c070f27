package com.talvinex.hegemonlauncher.util

import kotlin.jvm.internal.Ref

/**
 * Cancellation handler that releases the temporary ExoPlayer instance
 * if the coroutine is cancelled while waiting for pre-scan results.
 */
class PreScanTempPlayerCleanup(
    private val tempPlayer: Ref.ObjectRef<androidx.media3.exoplayer.ExoPlayer?>,
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        // Does nothing when the holder is still null, e.g. when cancelled before the player was
        // assigned.
        tempPlayer.element?.release()
    }
}
