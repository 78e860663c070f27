package com.talvinex.hegemonlauncher.ui.player

import androidx.media3.exoplayer.analytics.AnalyticsListener

/**
 * Player listener that forwards the reported audio and video decoder names
 * to the process-wide [DecoderInUse] holder.
 */
internal class DecoderNameListener : AnalyticsListener {
    /**
     * Forwards to the audio slot. The t callback below feeds the video slot.
     */
    override fun onAudioDecoderInitialized(dal: AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
        DecoderInUse.setAudio(decoderName)
    }

    override fun onVideoDecoderInitialized(dal: AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
        DecoderInUse.setVideo(decoderName)
    }
}
