/*
 * Feeds player analytics callbacks into Compose state: each new video or audio input format is
 * stored as it arrives, and each qualifying completed load updates a smoothed download-throughput
 * estimate. The three MutableState holders belong to the overlay that registers this listener, so
 * writes here trigger its recomposition.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Only writes state; the bitrate holder is read back solely to blend in new samples.
 */
internal class PlayerDiagnosticListener(
    private val videoFormatDelegate: MutableState<Format?>,
    private val audioFormatDelegate: MutableState<Format?>,
    private val downloadBitrateEstimateDelegate: MutableState<Long>,
) : AnalyticsListener {

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        videoFormatDelegate.value = format
        AppLogger.i("PlayerDiagnostic", "Video format: ${format.sampleMimeType}, ${format.width}x${format.height} @${format.frameRate}fps, colorInfo=${format.colorInfo}, format=$format")
    }

    override fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        audioFormatDelegate.value = format
    }

    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {
        // Only media-chunk loads with nonzero bytes and duration count, which keeps other data
        // types such as manifests out and avoids dividing by zero; e.g. 500,000 bytes in 400 ms
        // gives 8,000 × 500,000 / 400 = 10,000,000 bit/s.
        if (mediaLoadData.dataType == C.DATA_TYPE_MEDIA && loadEventInfo.bytesLoaded > 0 && loadEventInfo.loadDurationMs > 0) {
            val estimate = 8_000L * loadEventInfo.bytesLoaded / loadEventInfo.loadDurationMs // bytes/ms → bits/s
            // Zero means no sample yet, so the first estimate is taken as-is; later ones keep 70%
            // of the old value, e.g. 10 Mbps then 20 Mbps gives 13 Mbps.
            downloadBitrateEstimateDelegate.value = if (downloadBitrateEstimateDelegate.value == 0L) {
                estimate
            } else {
                // Smooth with EMA
                (downloadBitrateEstimateDelegate.value * 0.7f + estimate * 0.3f).toLong()
            }
        }
    }
}
