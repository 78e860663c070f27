/*
 * Renders a top-right diagnostics panel for an ExoPlayer session: video and audio format, decoder
 * names, colour and HDR details, network throughput, buffer level and device tiers. Format changes
 * and the download estimate arrive through a PlayerDiagnosticListener registered for the player's
 * lifetime. Positions, buffer percentage and measured FPS come from a once-per-second polling
 * coroutine. Both write into remembered state that drives recomposition. Colour values prefer the
 * decoder's last reported output colour and fall back to the container's colorInfo, and the helper
 * composables give every row the same label/value layout.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.AdaptiveBufferManager.DeviceTier
import com.talvinex.hegemonlauncher.util.AdaptiveBufferManager.NetworkTier
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Recomposes from the remembered states below; score, deviceTier and networkTier come from the
 * caller and are only turned into labels here.
 */
@Composable
fun PlayerDiagnosticOverlay(
    exoPlayer: ExoPlayer,
    deviceTier: DeviceTier,
    networkTier: NetworkTier,
    score: Int,
    modifier: Modifier = Modifier,
) {
    // These holders are remembered without a key, so a new exoPlayer reuses them and keeps showing
    // the previous player's values until fresh events or polls overwrite them.
    val videoFormatState = remember { mutableStateOf<Format?>(null) }
    val audioFormatState = remember { mutableStateOf<Format?>(null) }
    val downloadBitrateEstimateState = remember { mutableStateOf(0L) }
    val bufferedPercentageState = remember { mutableStateOf(0) }
    val currentPositionState = remember { mutableStateOf(0L) }
    val bufferedPositionState = remember { mutableStateOf(0L) }

    // Rendered FPS — derived from the video decoder counters by periodic polling
    val lastFrameCountState = remember { mutableStateOf(-1) }
    // Because the frame count starts at -1, the poller's first pass only records a baseline, and
    // computedFps stays 0 until a later sample shows rendered frames.
    val lastFrameTimeState = remember { mutableStateOf(0L) }
    val computedFpsState = remember { mutableStateOf(0f) }

    // Keyed on exoPlayer, the listener is added once per player and removed on dispose or when the
    // player changes, so a replaced player stops writing into these states.
    DisposableEffect(exoPlayer) {
        val listener = PlayerDiagnosticListener(
            videoFormatDelegate = videoFormatState,
            audioFormatDelegate = audioFormatState,
            downloadBitrateEstimateDelegate = downloadBitrateEstimateState,
        )
        exoPlayer.addAnalyticsListener(listener)
        onDispose {
            exoPlayer.removeAnalyticsListener(listener)
        }
    }

    // Poll playback + decoder state every second
    LaunchedEffect(exoPlayer) {
        // Runs until the effect is cancelled, either by leaving composition or by a new exoPlayer
        // key, which restarts polling against the new player.
        pollPlayerStats(
            exoPlayer = exoPlayer,
            bufferedPercentage = bufferedPercentageState,
            currentPosition = currentPositionState,
            bufferedPosition = bufferedPositionState,
            lastFrameCount = lastFrameCountState,
            lastFrameTime = lastFrameTimeState,
            computedFps = computedFpsState,
        )
    }

    // Reading through these delegates during composition subscribes the panel to every listener
    // and poller write.
    val videoFormat by videoFormatState
    val audioFormat by audioFormatState
    val downloadBitrateEstimate by downloadBitrateEstimateState
    val bufferedPercentage by bufferedPercentageState
    val currentPosition by currentPositionState
    val bufferedPosition by bufferedPositionState
    val computedFps by computedFpsState

    // Derived values
    val codecName = videoFormat?.sampleMimeType?.let {
        // The first match wins. Unrecognised types drop the "video/" prefix and are upper-cased,
        // e.g. "video/mp4v-es" becomes "MP4V-ES", and a missing sample MIME type shows "—".
        when {
            it.contains("hevc", ignoreCase = true) || it.contains("hvc", ignoreCase = true) -> "H.265 (HEVC)"
            it.contains("avc", ignoreCase = true) -> "H.264 (AVC)"
            it.contains("av01", ignoreCase = true) -> "AV1"
            it.contains("vp9", ignoreCase = true) -> "VP9"
            it.contains("vp8", ignoreCase = true) -> "VP8"
            else -> it.substringAfter("video/").uppercase()
        }
    } ?: "—"

    // An unknown bitrate is Format.NO_VALUE, which is negative, hence the positive filter;
    // 8,000,000 shows as "8.0 Mbps".
    val bitrateLabel = videoFormat?.bitrate?.takeIf { it > 0 }?.let {
        "%.1f Mbps".format(it / 1_000_000f)
    } ?: "—"

    // Non-positive dimensions, including unknown ones, show "—" rather than a bogus size.
    val resolution = videoFormat?.let { fmt ->
        if (fmt.width > 0 && fmt.height > 0) "${fmt.width}×${fmt.height}"
        else null
    } ?: "—"

    // A positive container frame rate wins. 23.976 prints as "23.976", while 30.0 prints "30.000",
    // loses its trailing zeros to become "30." and then loses the separator to become "30"; the
    // comma covers locales that use one. Otherwise the polled rate is shown, once it exceeds 1
    // fps.
    val fpsLabel = videoFormat?.frameRate?.takeIf { it > 0f }?.let {
        "${"%.3f".format(it).trimEnd('0').trimEnd('.', ',')} fps"
    } ?: computedFps.takeIf { it > 1f }?.let {
        "%.1f fps".format(it)
    } ?: "—"

    // Color space diagnostics — prefer decoder's configured format
    val colorFormat = videoFormat?.colorInfo
    // When non-null, this decoder-reported state overrides the container's colorInfo field by
    // field below.
    val decoderColorState = DecoderColorState.getLastOutputColor()
    // Dolby Vision is flagged either by the decoder or by the stream's sample MIME type, so it
    // shows even when no decoder colour state exists.
    val colorIsDolbyVision = decoderColorState?.isDolbyVision == true || videoFormat?.sampleMimeType == MimeTypes.VIDEO_DOLBY_VISION
    val colorTransfer = decoderColorState?.colorTransfer ?: colorFormat?.colorTransfer
    // Only PQ and HLG transfers count as HDR; Dolby Vision is tracked separately by
    // colorIsDolbyVision.
    val isHdr = colorTransfer == C.COLOR_TRANSFER_ST2084 || colorTransfer == C.COLOR_TRANSFER_HLG

    // Decoder colorStandard is matched against the same C.COLOR_SPACE constants as the container
    // colour space; any other or missing value shows "—".
    val colorSpaceLabel = when (decoderColorState?.colorStandard ?: colorFormat?.colorSpace) {
        C.COLOR_SPACE_BT709 -> "BT.709"
        C.COLOR_SPACE_BT601 -> "BT.601"
        C.COLOR_SPACE_BT2020 -> "BT.2020"
        else -> "—"
    }
    // The "!" in the unset label is what turns on the warning colour in the Range row.
    val colorRangeLabel = when (decoderColorState?.colorRange ?: colorFormat?.colorRange) {
        C.COLOR_RANGE_FULL -> "Full"
        C.COLOR_RANGE_LIMITED -> "Limited"
        else -> "Unset (!)"
    }
    val colorTransferLabel = when {
        // Dolby Vision outranks the transfer curve, so a PQ-based Dolby Vision stream reads "Dolby
        // Vision" rather than "PQ (ST2084)"; the profile number comes only from decoder state.
        colorIsDolbyVision -> {
            val profile = decoderColorState?.dolbyVisionProfile
            if (profile != null) "Dolby Vision (P$profile)" else "Dolby Vision"
        }
        else -> when (colorTransfer) {
            C.COLOR_TRANSFER_ST2084 -> "PQ (ST2084)"
            C.COLOR_TRANSFER_HLG -> "HLG"
            C.COLOR_TRANSFER_SDR -> "SDR"
            else -> "—"
        }
    }
    // The decoder's bit depth wins, then the container's unless it is NO_VALUE. With neither, HDR
    // or Dolby Vision content is assumed to be 10-bit and labelled as an estimate.
    val bitDepthLabel = run {
        val bd = decoderColorState?.lumaBitdepth
            ?: colorFormat?.lumaBitdepth?.takeIf { it != Format.NO_VALUE }
        when {
            bd == null -> if (isHdr || colorIsDolbyVision) "10-bit (est.)" else "—"
            else -> "$bd-bit"
        }
    }

    // HDR static metadata from the container's colorInfo.hdrStaticInfo
    // (little-endian u16 values: mastering max luminance at 17, MaxCLL at 21, MaxFALL at 23)
    val containerHdr = colorFormat?.hdrStaticInfo
    // At least 25 bytes are required so the last read, two bytes at offset 23, stays in range.
    // Each short is masked with 0xFFFF to read as unsigned 0–65535, and zeros become null.
    val hdrInfo = containerHdr?.let { data ->
        if (data.size >= 25) {
            val bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            val maxMastering = bb.getShort(17).toInt() and 0xFFFF
            val maxCll = bb.getShort(21).toInt() and 0xFFFF
            val maxFall = bb.getShort(23).toInt() and 0xFFFF
            HdrStaticInfo(
                maxCll.takeIf { it > 0 },
                maxFall.takeIf { it > 0 },
                maxMastering.takeIf { it > 0 },
            )
        } else null
    }
    // When decoder is available, prefer its authoritative values over container
    val maxCllNits = decoderColorState?.maxCll ?: hdrInfo?.maxCll
    val maxFallNits = decoderColorState?.maxFall ?: hdrInfo?.maxFall
    // Static metadata counts as present when the decoder reports it or the container block was
    // long enough to parse.
    val hasStaticMeta = decoderColorState?.hasHdrStaticInfo == true || hdrInfo != null

    // Mastering display luminance (SMPTE ST 2086 primary + nit metadata)
    val maxLuminanceNits = decoderColorState?.maxMasteringLuminance ?: hdrInfo?.maxMasteringLuminance
    // Minimum mastering luminance has no container fallback, so container-only streams can show
    // only a maximum.
    val minLuminanceNits = decoderColorState?.minMasteringLuminance

    // The panel is pinned to the top-right corner at a fixed 440 dp width.
    Box(
        modifier = modifier.fillMaxSize().padding(16.dp),
        contentAlignment = Alignment.TopEnd,
    ) {
        Column(
            modifier = Modifier
                .background(Pal.surface, Shp.medium)
                .padding(horizontal = 14.dp, vertical = 12.dp)
                .width(440.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    SectionHeader("VIDEO")
                    DiagnosticRow("Codec", codecName)
                    DiagnosticRow("Bitrate", bitrateLabel)
                    DiagnosticRow("Res.", resolution)
                    DiagnosticRow("FPS", fpsLabel)
                }
                Column(modifier = Modifier.weight(1f)) {
                    // Order matters: "eac3" also contains "ac3", and the DTS-HD and DTS:X types
                    // also contain "vnd.dts", so the specific checks come first. E-AC-3 above
                    // 768,000 bps is labelled Atmos, e.g. 1,024,000 bps gives "Dolby Atmos" and
                    // 640,000 gives "Dolby Digital+".
                    val audioCodecName = audioFormat?.let { fmt ->
                        fmt.sampleMimeType?.let {
                            when {
                                it.contains("eac3", ignoreCase = true) -> {
                                    if (fmt.bitrate > 768_000) "Dolby Atmos"
                                    else "Dolby Digital+"
                                }
                                it.contains("ac4", ignoreCase = true) -> "Dolby AC-4"
                                it.contains("true-hd", ignoreCase = true) -> "Dolby TrueHD"
                                it.contains("vnd.dts.hd", ignoreCase = true) -> "DTS-HD MA"
                                it.contains("vnd.dts.uhd", ignoreCase = true) -> "DTS:X"
                                it.contains("x-dts", ignoreCase = true) || it.contains("/dts", ignoreCase = true) || it.contains("vnd.dts", ignoreCase = true) -> "DTS"
                                it.contains("ac3", ignoreCase = true) -> "Dolby Digital"
                                it.contains("mp4a", ignoreCase = true) || it.contains("aac", ignoreCase = true) -> "AAC"
                                it.contains("opus", ignoreCase = true) -> "Opus"
                                it.contains("flac", ignoreCase = true) -> "FLAC"
                                else -> it.substringAfter("audio/").uppercase()
                            }
                        }
                    } ?: "—"
                    SectionHeader("AUDIO")
                    DiagnosticRow("Format", audioCodecName)
                    // Bitrate shows in whole kbps, e.g. 640,000 gives "640 kbps". Channel counts 6
                    // and 8 map to "5.1" and "7.1", and other counts show "N ch". Sample rate uses
                    // integer division, so 44,100 Hz shows "44 kHz".
                    DiagnosticRow("Bitrate", audioFormat?.bitrate?.takeIf { it > 0 }?.let { "%.0f kbps".format(it / 1000f) } ?: "—")
                    DiagnosticRow("Channels", audioFormat?.channelCount?.takeIf { it > 0 }?.let { ch ->
                        when (ch) { 1 -> "Mono"; 2 -> "Stereo"; 6 -> "5.1"; 8 -> "7.1"; else -> "$ch ch" }
                    } ?: "—")
                    DiagnosticRow("Rate", audioFormat?.sampleRate?.takeIf { it > 0 }?.let { "${it / 1000} kHz" } ?: "—")
                }
            }

            // Decoders in use for this session
            DiagnosticRow(
                "Video decoder",
                decoderLabel(DecoderInUse.getVideo()),
            )
            // Both names come from DecoderInUse, and a null from it shows "—".
            DiagnosticRow(
                "Audio decoder",
                decoderLabel(DecoderInUse.getAudio()),
            )

            Spacer(Modifier.height(8.dp))
            // The header names where the colour data came from: "decoder" whenever decoder state
            // exists, else "container" if the format carries colorInfo, else no suffix.
            val headerSource = decoderColorState?.let { "decoder" }
                ?: if (colorFormat != null) "container" else null
            // Dolby Vision takes precedence over generic HDR here, matching the Transfer row.
            val headerLabel = when {
                colorIsDolbyVision -> "COLOR — DOLBY VISION"
                isHdr -> "COLOR — HDR"
                else -> "COLOR"
            }
            SectionHeader(
                if (headerSource != null) "$headerLabel (from $headerSource)" else headerLabel,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    DiagnosticRow("Transfer", colorTransferLabel)
                    DiagnosticRow("Space", colorSpaceLabel)
                    DiagnosticRow("Range", colorRangeLabel, warn = colorRangeLabel.contains("!"))
                    DiagnosticRow("Depth", bitDepthLabel)
                }
                Column(modifier = Modifier.weight(1f)) {
                    DiagnosticRow("MaxCLL", maxCllNits?.let { "$it nit" } ?: "—")
                    DiagnosticRow("MaxFALL", maxFallNits?.let { "$it nit" } ?: "—")
                    // A min–max range appears only when the decoder supplies both values; a
                    // maximum alone shows as "max N nit".
                    val masterStr = if (maxLuminanceNits != null && minLuminanceNits != null) {
                        "$minLuminanceNits–$maxLuminanceNits nit"
                    } else if (maxLuminanceNits != null) {
                        "max $maxLuminanceNits nit"
                    } else "—"
                    DiagnosticRow("Mastering", masterStr)
                    // Neither static metadata nor Dolby Vision dynamic metadata
                    val neitherDynamic = !hasStaticMeta && !colorIsDolbyVision
                    // Dolby Vision carries dynamic metadata, so missing static metadata is "n/a"
                    // there. Only HDR without either kind is marked "No (!)" and gets the warning
                    // colour, and SDR shows "—".
                    val staticLabel = when {
                        hasStaticMeta -> "Yes"
                        colorIsDolbyVision -> "n/a (dynamic RPU)"
                        isHdr -> "No (!)"
                        else -> "—"
                    }
                    DiagnosticRow("Static meta", staticLabel, warn = neitherDynamic && isHdr)
                }
            }

            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    SectionHeader("NETWORK")
                    // The smoothed estimate stays 0 until the first media load completes, which
                    // shows "—"; 13,000,000 bit/s reads "13.0 Mbps".
                    DiagnosticRow(
                        "Download",
                        if (downloadBitrateEstimate > 0L) "%.1f Mbps".format(downloadBitrateEstimate / 1_000_000f) else "—",
                    )
                    // Buffered-ahead time is clamped at zero; e.g. 45,500 ms buffered at a 30,000
                    // ms position gives 15,500 ms, which integer division shows as "15s".
                    val bufferMs = (bufferedPosition - currentPosition).coerceAtLeast(0L)
                    DiagnosticRow("Buffer", "${bufferMs / 1000}s · $bufferedPercentage%")
                    // Score bands use inclusive lower bounds, e.g. 75 gives "Good", 50 gives
                    // "Fair" and 49 gives "Poor".
                    val qualityLabel = when {
                        score >= 90 -> "Excellent"
                        score >= 70 -> "Good"
                        score >= 50 -> "Fair"
                        else -> "Poor"
                    }
                    DiagnosticRow("Quality", "$score/100 $qualityLabel")
                }
                Column(modifier = Modifier.weight(1f)) {
                    SectionHeader("DEVICE")
                    // These whens are expressions over the tier enums, so a new enum constant
                    // fails compilation until a label is added here.
                    DiagnosticRow("Memory", when (deviceTier) {
                        DeviceTier.HIGH_END -> "High-End"
                        DeviceTier.MID_RANGE -> "Mid-Range"
                        DeviceTier.LOW_END -> "Low-End"
                    })
                    DiagnosticRow("Network", when (networkTier) {
                        NetworkTier.FAST -> "Fast"
                        NetworkTier.MEDIUM -> "Medium"
                        NetworkTier.SLOW -> "Slow"
                    })
                }
            }
        }
    }
}

/**
 * Decoder name for display: "—" when none is known, AOSP software decoders
 * (`OMX.google.*`, `c2.android.*`) tagged `(SW)`, anything else verbatim.
 */
fun decoderLabel(name: String?): String = when {
    name == null -> "—"
    name.startsWith("OMX.google.") || name.startsWith("c2.android.") -> "$name (SW)"
    else -> name
}

/**
 * A small accent-coloured caption with 3 dp of bottom padding that opens each panel section.
 */
@Composable
fun SectionHeader(label: String) {
    Text(
        label,
        modifier = Modifier.padding(bottom = 3.dp),
        color = Pal.accent,
        fontSize = 9.sp,
        letterSpacing = 1.5.sp,
    )
}

/**
 * The label sits on the left in muted text and the value on the right in monospace; warn recolours
 * only the value, using the warning colour.
 */
@Composable
fun DiagnosticRow(label: String, value: String, warn: Boolean = false) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 1.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            label,
            color = Pal.textMuted,
            fontSize = 12.sp,
        )
        Text(
            value,
            color = if (warn) Pal.warning else Pal.textPrimary,
            fontSize = 12.sp,
            fontFamily = FontFamily.Monospace,
        )
    }
}
