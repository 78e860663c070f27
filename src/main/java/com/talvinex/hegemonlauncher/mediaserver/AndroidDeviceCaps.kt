/*
 * Reports which codec names the device can play. Video names are checked against the set of
 * non-encoder MIME types that MediaCodecList lists. Audio names are accepted when Media3
 * AudioCapabilities reports a passthrough encoding for them or a decoder exists for the matching
 * MIME type. Both tables are built lazily on first use and then kept for the object's lifetime, so
 * later changes in audio routing are not picked up.
 */
package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context
import android.media.MediaCodecList
import androidx.media3.common.AudioAttributes
import androidx.media3.exoplayer.audio.AudioCapabilities

class AndroidDeviceCaps(private val context: Context) : DeviceCaps {

    /**
     * Holds the lowercased MIME types of every decoder. If listing the codecs throws, the set is
     * empty and every decoder-based check below answers false.
     */
    private val decoders: Set<String> by lazy {
        runCatching {
            MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
                .filterNot { it.isEncoder }
                .flatMapTo(mutableSetOf()) { it.supportedTypes.toList() }
                .mapTo(mutableSetOf()) { it.lowercase() }
        }.getOrDefault(emptySet())
    }

    /**
     * Queried once with default attributes and no routed device. The passthrough branches of
     * supportsCodec read it through supportsEncoding.
     */
    private val audioCaps: AudioCapabilities by lazy {
        AudioCapabilities.getCapabilities(context, AudioAttributes.DEFAULT, null)
    }

    /**
     * Unknown names answer false. h264 is accepted without any decoder lookup, and h265 and hevc
     * share the same lookup.
     */
    override fun supportsContainer(codec: String): Boolean = when (codec) {
        "h264"     -> true
        "h265",
        "hevc"     -> isDecoderAvailable("video/hevc")
        "vp9"      -> isDecoderAvailable("video/x-vnd.on2.vp9")
        "vp8"      -> isDecoderAvailable("video/x-vnd.on2.vp8")
        "av1"      -> isDecoderAvailable("video/av01")
        "mpeg2video" -> isDecoderAvailable("video/mpeg2")
        "mpeg4"    -> isDecoderAvailable("video/mp4v-es")
        else       -> false
    }

    // Passthrough encodings: 5 = AC-3, 6 = E-AC-3, 7 = DTS, 14 = Dolby TrueHD.
    override fun supportsCodec(codec: String): Boolean = when (codec) {
        "aac"      -> true
        "mp3"      -> true
        "ac3"      -> audioCaps.supportsEncoding(5) ||
                      isDecoderAvailable("audio/ac3")
        "eac3"     -> audioCaps.supportsEncoding(6) ||
                      isDecoderAvailable("audio/eac3")
        "dts"      -> audioCaps.supportsEncoding(7) ||
                      isDecoderAvailable("audio/vnd.dts")
        "dca"      -> audioCaps.supportsEncoding(7) ||
                      isDecoderAvailable("audio/vnd.dts")
        "truehd"   -> audioCaps.supportsEncoding(14) ||
                      isDecoderAvailable("audio/true-hd")
        "flac"     -> true
        "pcm_s16le", "pcm_s24le", "pcm_s32le",
        "pcm_s16be", "pcm_s24be",
        "pcm_u8"   -> true
        "opus"     -> true
        "vorbis"   -> true
        "alac"     -> true
        else       -> false
    }

    /**
     * Matching is case-insensitive because both the stored set and the argument are lowercased, so
     * "Video/AVC" finds "video/avc".
     */
    fun isDecoderAvailable(mimeType: String): Boolean {
        return decoders.contains(mimeType.lowercase())
    }
}
