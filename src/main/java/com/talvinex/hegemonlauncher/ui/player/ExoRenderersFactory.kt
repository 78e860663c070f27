/*
 * Customizes Media3 renderer creation: audio goes through a DefaultAudioSink built with the
 * supplied AudioCapabilities, and video goes through one MediaCodecVideoRenderer builder wrapped
 * in ColorRangeFixingVideoRenderer. DefaultRenderersFactory calls these two hooks while it
 * assembles the player's renderers.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import android.os.Handler
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import java.util.ArrayList

private class ExoRenderersFactory(context: Context, private val audioCapabilities: AudioCapabilities) : DefaultRenderersFactory(context) {
    override fun buildAudioSink(context: Context, enableFloatOutput: Boolean, enableAudioTrackPlaybackParams: Boolean): AudioSink =
        DefaultAudioSink.Builder(context)
            .apply {
                // Uses the capabilities given to the constructor rather than ones the sink would
                // detect itself.
                setAudioCapabilities(this@ExoRenderersFactory.audioCapabilities)
                // Float output is forced on whatever the caller asks.
                setEnableFloatOutput(true)
                // The caller's playback-params flag is passed through, and enableFloatOutput is not
                // used.
                setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
            }
            .build()

    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedJoiningTimeMs: Long,
        out: ArrayList<Renderer>,
    ) {
        // The superclass method is not called, so this wrapped renderer is the only video renderer
        // added to out.
        out.add(
            ColorRangeFixingVideoRenderer(
                MediaCodecVideoRenderer.Builder(context).also {
                    // Reuses the factory's own codec adapter factory, so codec operation settings
                    // made on this factory still reach the video renderer.
                    it.setCodecAdapterFactory(codecAdapterFactory)
                    it.setMediaCodecSelector(mediaCodecSelector)
                    it.setAllowedJoiningTimeMs(allowedJoiningTimeMs)
                    it.setEnableDecoderFallback(enableDecoderFallback)
                    it.setEventHandler(eventHandler)
                    it.setEventListener(eventListener)
                    // The event listener hears about dropped frames once 50 have piled up.
                    it.setMaxDroppedFramesToNotify(50)
                },
            ),
        )
    }
}
