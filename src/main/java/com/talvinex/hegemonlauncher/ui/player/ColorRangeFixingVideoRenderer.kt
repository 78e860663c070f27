/*
 * A media3 video renderer that decodes as usual and also publishes the decoder's output color
 * metadata to DecoderColorState. getMediaFormat clears that state when a codec is configured.
 * onOutputFormatChanged then fills it again when the decoder reports its output format. It builds
 * a DecoderColorSnapshot from the output MediaFormat's color keys, the hdr-static-info buffer, and
 * the Format's MIME type, codecs string and luma bit depth. Both overrides log the color-standard,
 * color-range and color-transfer keys through describeColorFormat.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.annotation.SuppressLint
import android.media.MediaFormat
import androidx.annotation.OptIn
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Video renderer that records the decoder's output color metadata in
 * [DecoderColorState] so the HUD can show it.
 */
@SuppressLint("UnsafeOptInUsageError")
@OptIn(UnstableApi::class)
internal class ColorRangeFixingVideoRenderer(context: MediaCodecVideoRenderer.Builder) : MediaCodecVideoRenderer(context) {

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onOutputFormatChanged(format: Format, mediaFormat: MediaFormat?) {
        super.onOutputFormatChanged(format, mediaFormat)

        // With a null mediaFormat the let yields null, so the log reads "Output format: null".
        AppLogger.i("Output format: ${mediaFormat?.let { describeColorFormat(it) }}")

        // Record the color info of the output MediaFormat for the HUD on every
        // call; a null mediaFormat clears it.
        val colorFormat = if (mediaFormat == null) {
            null
        } else {
            val hdrStaticInfo = if (mediaFormat.containsKey("hdr-static-info")) {
                // The key is checked before reading. A value of another type makes getByteBuffer
                // throw, which is logged and treated as absent.
                try {
                    mediaFormat.getByteBuffer("hdr-static-info")?.let { bytes ->
                        val copy = ByteArray(bytes.remaining())
                        // The copy is read through duplicate(), so the format's own buffer keeps
                        // its position and the same bytes can be read again.
                        bytes.duplicate().get(copy)
                        copy
                    }
                } catch (e: Exception) {
                    AppLogger.i("Failed to read hdr-static-info: ${e.message}")
                    null
                }
            } else {
                null
            }

            // Little-endian static metadata: mastering max/min luminance at
            // offsets 17/19, MaxCLL/MaxFALL at 21/23; zero means not set.
            val hasHdrStaticInfo = hdrStaticInfo != null
            // hasHdrStaticInfo is true for any readable buffer, even one under 25 bytes. Such a
            // buffer yields no parsed values, because the last read takes 2 bytes at offset 23.
            val hdrStatics = hdrStaticInfo?.takeIf { it.size >= 25 }
                ?.let { bytes ->
                    val buf = java.nio.ByteBuffer.wrap(bytes)
                        .order(java.nio.ByteOrder.LITTLE_ENDIAN)

                    // Arguments are passed by position, from offsets 21, 23, 17 and 19. The mask
                    // reads each short as unsigned, so bytes 0x50 0xC3 give 50000 rather than
                    // -15536.
                    ParsedHdrStaticInfo(
                        (buf.getShort(21).toInt() and 0xffff).takeIf { it > 0 },
                        (buf.getShort(23).toInt() and 0xffff).takeIf { it > 0 },
                        (buf.getShort(17).toInt() and 0xffff).takeIf { it > 0 },
                        (buf.getShort(19).toInt() and 0xffff).takeIf { it > 0 },
                    )
                }

            // Absent color keys stay null rather than defaulting. For codecs "dvhe.05.06" the
            // regex captures "05", giving profile 5. A codecs string without that pattern gives
            // null. A bit depth of Format.NO_VALUE also becomes null.
            DecoderColorSnapshot(
                colorStandard = if (mediaFormat.containsKey("color-standard")) mediaFormat.getInteger("color-standard") else null,
                colorRange = if (mediaFormat.containsKey("color-range")) mediaFormat.getInteger("color-range") else null,
                colorTransfer = if (mediaFormat.containsKey("color-transfer")) mediaFormat.getInteger("color-transfer") else null,
                hasHdrStaticInfo = hasHdrStaticInfo,
                // Dolby Vision is taken from the sample MIME type, its profile from the codecs string.
                isDolbyVision = format.sampleMimeType == MimeTypes.VIDEO_DOLBY_VISION,
                dolbyVisionProfile = format.codecs
                    ?.let { Regex("dv(?:he|av|h1|a1)\\.(\\d{2})\\.", RegexOption.IGNORE_CASE).find(it) }
                    ?.groupValues?.get(1)?.toIntOrNull(),
                maxCll = hdrStatics?.maxCll,
                maxFall = hdrStatics?.maxFall,
                maxMasteringLuminance = hdrStatics?.maxMasteringLuminance,
                minMasteringLuminance = hdrStatics?.minMasteringLuminance,
                lumaBitdepth = format.colorInfo?.lumaBitdepth?.takeIf { it != Format.NO_VALUE },
            )
        }
        // This publishes the snapshot, or null when no MediaFormat was given.
        DecoderColorState.setLastOutputColor(colorFormat)
    }

    /**
     * This runs when a codec is being configured, before it reports any output format.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getMediaFormat(format: Format, codecMimeType: String, codecMaxValues: MediaCodecVideoRenderer.CodecMaxValues, codecOperatingRate: Float, deviceNeedsNoPostProcessWorkaround: Boolean, tunnelingAudioSessionId: Int): MediaFormat {
        // Drop the previous codec's color info; onOutputFormatChanged records it again.
        DecoderColorState.setLastOutputColor(null)
        // The base renderer builds the MediaFormat used to configure the codec. It is returned
        // unchanged and only logged here.
        val mediaFormat = super.getMediaFormat(format, codecMimeType, codecMaxValues, codecOperatingRate, deviceNeedsNoPostProcessWorkaround, tunnelingAudioSessionId)
        AppLogger.i("Codec format: ${describeColorFormat(mediaFormat)}")
        return mediaFormat
    }
}

/** One-line summary of the color keys of [format], for the log. */
private fun describeColorFormat(format: MediaFormat): String =
    listOf("color-standard", "color-range", "color-transfer")
        .joinToString(" ") { key -> "$key=${if (format.containsKey(key)) format.getInteger(key) else "-"}" }
