package com.talvinex.hegemonlauncher.data.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class DiagnosticResult(
    @SerializedName("bandwidth_mbps")
    val bandwidthMbps: Float,
    @SerializedName("bandwidth_per_connection_mbps")
    val bandwidthPerConnectionMbps: Float? = null,  // per-stream max
    @SerializedName("latency_ms")
    val latencyMs: Float? = null,                   // round-trip latency
    @SerializedName("jitter_ms")
    val jitterMs: Float? = null,                    // latency variance
    @SerializedName("packet_loss_percent")
    val packetLossPercent: Float? = null,           // packet loss
    @SerializedName("quality_score")
    val qualityScore: Int? = null,                  // 0–100 composite streaming quality score
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("supported_codecs")
    val supportedCodecs: List<String> = emptyList(),
    @SerializedName("hdr_capabilities")
    val hdrCapabilities: List<String> = emptyList(),
    @SerializedName("supported_audio_codecs")
    val supportedAudioCodecs: List<String>? = emptyList()
) {
    companion object {
        val gson = Gson()

        /**
         * Computes a 0–100 streaming quality score from diagnostic metrics.
         *
         * Latency contributes up to 50 points, jitter up to 30 and packet loss up to 20.
         * Missing metrics get a fixed default share; with no metrics at all the score is 75.
         */
        fun computeQualityScore(
            latencyMs: Float?,
            jitterMs: Float?,
            packetLossPercent: Float?
        ): Int {
            // With no metrics the fixed 75 applies, below the 83 that the per-metric defaults (40
            // + 25 + 18) would add up to.
            if (latencyMs == null && jitterMs == null && packetLossPercent == null) return 75

            // Latency: up to 50 points, piecewise linear
            val latencyScore = (latencyMs?.let { ping ->
                when {
                    // Segments meet roughly end to end: 20 ms gives 40, 50 ms about 30, 100 ms 20
                    // and 200 ms 0. Negative input is capped at 50 by the clamp below.
                    ping <= 20f -> 50f - ping * 0.5f
                    ping <= 50f -> 40f - (ping - 20f) * 0.33f
                    ping <= 100f -> 30f - (ping - 50f) * 0.2f
                    ping <= 200f -> 20f - (ping - 100f) * 0.2f
                    else -> 0f
                }
            } ?: 40f).coerceIn(0f, 50f)

            // Jitter: up to 30 points, piecewise linear
            val jitterScore = (jitterMs?.let { jitter ->
                when {
                    // For example 5 ms gives 25, 20 ms about 15 and 50 ms 0.
                    jitter <= 5f -> 30f - jitter * 1f
                    jitter <= 20f -> 25f - (jitter - 5f) * 0.67f
                    jitter <= 50f -> 15f - (jitter - 20f) * 0.5f
                    else -> 0f
                }
            } ?: 25f).coerceIn(0f, 30f)

            // Packet loss: up to 20 points, nothing left above 2%
            val plScore = (packetLossPercent?.let { loss ->
                when {
                    // For example 0.5% gives 15, 1% gives 10 and 2% gives 0.
                    loss <= 0.5f -> 20f - loss * 10f
                    loss <= 1f -> 15f - (loss - 0.5f) * 10f
                    loss <= 2f -> 10f - (loss - 1f) * 10f
                    else -> 0f
                }
            } ?: 18f).coerceIn(0f, 20f)

            // toInt truncates, so a sum of 94.9 becomes 94.
            return (latencyScore + jitterScore + plScore).toInt().coerceIn(0, 100)
        }
    }

    /**
     * Returns a human-readable summary of the diagnostic results.
     */
    fun formatSummary(): String {
        val codecs = supportedCodecs.joinToString(", ")
        val hdr = hdrCapabilities.joinToString(", ")
        // %.0f rounds, so 49.6 is shown as 50 Mbps.
        val bandwidthStr = "%.0f Mbps".format(bandwidthMbps)
        val perStreamStr = bandwidthPerConnectionMbps?.let { " (%.0f Mbps/stream)".format(it) } ?: ""
        // Scores outside 0..100 are labelled Poor.
        val qualityLabel = qualityScore?.let {
            val label = when (it) {
                in 90..100 -> "Excellent"
                in 70..89 -> "Good"
                in 50..69 -> "Fair"
                else -> "Poor"
            }
            " | Q: $qualityScore ($label)"
        } ?: ""
        // Empty codec or HDR lists are dropped, so no empty separator appears.
        val capabilities = if (codecs.isNotEmpty() || hdr.isNotEmpty()) {
            " | " + listOfNotNull(
                codecs.takeIf { it.isNotEmpty() },
                hdr.takeIf { it.isNotEmpty() }
            ).joinToString(", ")
        } else {
            ""
        }
        return "$bandwidthStr$perStreamStr$qualityLabel$capabilities"
    }
}
