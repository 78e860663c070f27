package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import android.os.Handler
import java.util.ArrayList

/**
 * Audio sinks use the audioCapabilities given to this constructor.
 */
private class ExoRenderersFactory(context: Context, private val audioCapabilities: B2.c_2) : z2.i_2(context) {
    override fun a(context: Context, enableFloatOutput: Boolean, enableAudioSinkFallback: Boolean): B2.F_2 =
        B2.y_2(context)
            .apply {
                b = this@ExoRenderersFactory.audioCapabilities
                d = true
                // The caller's sink-fallback flag is passed through, and enableFloatOutput is not
                // used.
                e = enableAudioSinkFallback
            }
            .a()

    override fun b(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: androidx.media3.exoplayer.mediacodec.q_2,
        enableDecoderFallback: Boolean,
        eventHandler: Handler?,
        eventListener: z2.r_2?,
        allowedJoiningTimeMs: Long,
        out: ArrayList<Any?>,
    ) {
        // This override adds exactly one video renderer, wrapped in ColorRangeFixingVideoRenderer.
        // extensionRendererMode is not read.
        out.add(
            ColorRangeFixingVideoRenderer(
                androidx.media3.exoplayer.video.i_2(context).also {
                    it.d = e()
                    it.c = mediaCodecSelector
                    it.e = allowedJoiningTimeMs
                    it.f = enableDecoderFallback
                    it.g = eventHandler
                    it.h = eventListener
                    it.i = 50
                },
            ),
        )
    }
}
