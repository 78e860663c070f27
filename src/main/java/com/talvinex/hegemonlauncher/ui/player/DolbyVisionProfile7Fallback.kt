/*
 * Wraps a delegate extractors factory so that every extractor it creates sends its video tracks
 * through a filtering track output. When a video format is Dolby Vision and the second
 * dot-separated field of its codecs string is 7, the format is relabeled as H.265. Its codec
 * string comes from an SPS in the init data, or from a fixed fallback. Each sample is then
 * buffered until its metadata arrives, parsed as 4-byte length-prefixed NAL units with types 62
 * and 63 removed, and forwarded with its new size. Samples that don't parse, and all other tracks
 * and formats, reach the delegate unchanged.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.DataReader
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.CodecSpecificDataUtil
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.UnstableApi
import androidx.media3.container.NalUnitUtil
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.ForwardingExtractor
import androidx.media3.extractor.ForwardingExtractorOutput
import androidx.media3.extractor.TrackOutput
import java.io.EOFException
import kotlin.math.max

/**
 * Wraps an extractors factory so that Dolby Vision profile-7 video tracks are
 * handed on as plain HEVC: the track format is rewritten to `video/hevc`, and
 * NAL units of types 62 and 63 are stripped from every sample during
 * extraction. Other tracks pass through untouched.
 */
@OptIn(UnstableApi::class)
class DolbyVisionProfile7Fallback(
    delegate: DefaultExtractorsFactory,
) : ExtractorsFactory {

    private val delegate: ExtractorsFactory = delegate

    private companion object {
        // Main 10 codec string used when no SPS in the init data yields one.
        const val FALLBACK_HEVC_CODECS = "hvc1.2.4.L153.B0"

        /**
         * Builds an HEVC codec string from the first SPS (NAL type 33) with a profile/tier/level
         * found in Annex-B formatted [initializationData], or returns null if there is none.
         */
        fun hevcCodecsFromInitData(initializationData: List<ByteArray>): String? {
            // Init-data entries are scanned in list order, and the first SPS in any entry that
            // yields a profile/tier/level wins.
            for (csd in initializationData) {
                // Offsets right after each 00 00 00 01 start code.
                val starts = ArrayList<Int>()
                var i = 0
                // Only four-byte start codes are matched here; a three-byte 00 00 01 prefix does
                // not mark a unit.
                while (i + 4 <= csd.size) {
                    if (csd[i] == 0.toByte() && csd[i + 1] == 0.toByte() &&
                        csd[i + 2] == 0.toByte() && csd[i + 3] == 1.toByte()
                    ) {
                        starts.add(i + 4)
                        // Jumping past the whole start code keeps its zero bytes from being
                        // rescanned.
                        i += 4
                        continue
                    }
                    i++
                }
                for ((index, start) in starts.withIndex()) {
                    // A start code at the very end of the buffer leaves no header byte to read.
                    if (start >= csd.size) continue
                    // The unit ends where the next start code begins, so with starts [4, 30] the
                    // first unit spans bytes 4 to 26.
                    val end = if (index + 1 < starts.size) starts[index + 1] - 4 else csd.size
                    // The HEVC NAL type sits in bits 1 to 6 of the first header byte; for example,
                    // 0x42 shifted right once gives 33, an SPS.
                    if (((csd[start].toInt() shr 1) and 0x3f) == 33) {
                        // If this SPS has no profile/tier/level, the search moves on to the next
                        // unit instead of giving up.
                        val ptl = NalUnitUtil.parseH265SpsNalUnit(csd, start, end, null).profileTierLevel
                            ?: continue
                        return CodecSpecificDataUtil.buildHevcCodecString(
                            ptl.generalProfileSpace,
                            ptl.generalTierFlag,
                            ptl.generalProfileIdc,
                            ptl.generalProfileCompatibilityFlags,
                            ptl.constraintBytes,
                            ptl.generalLevelIdc,
                        )
                    }
                }
            }
            return null
        }
    }

    override fun createExtractors(): Array<Extractor> {
        // Each delegate extractor is wrapped in order, so the delegate's sniffing order is kept.
        return delegate.createExtractors().map { Dv7Extractor(it) }.toTypedArray()
    }

    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor> {
        return delegate.createExtractors(uri, responseHeaders).map { Dv7Extractor(it) }.toTypedArray()
    }

    /**
     * Only init is intercepted, so that every track the wrapped extractor opens passes through the
     * forwarding output below.
     */
    class Dv7Extractor(delegate: Extractor) : ForwardingExtractor(delegate) {
        override fun init(output: ExtractorOutput) {
            super.init(object : ForwardingExtractorOutput(output) {
                override fun track(id: Int, type: Int): TrackOutput {
                    val out = super.track(id, type)
                    // Non-video tracks get the delegate's output directly.
                    return if (type == C.TRACK_TYPE_VIDEO) Dv7TrackOutput(out) else out
                }
            })
        }
    }

    class Dv7TrackOutput(private val delegate: TrackOutput) : TrackOutput {
        /**
         * Set by the latest format call; it decides whether sample bytes are buffered or
         * forwarded.
         */
        private var strip = false
        /**
         * Holds the current sample's bytes from offset 0 up to pos; it grows in ensureCapacity and
         * never shrinks.
         */
        private var buf = ByteArray(1 shl 20) // 1 MB initial buffer
        private var pos = 0

        override fun format(format: Format) {
            var out = format
            val codecs = format.codecs
            // For "dvhe.07.06", the second field "07" parses to 7 and the track is stripped;
            // "dvhe.08.06" or a null codecs string is not.
            val drop7 = format.sampleMimeType == MimeTypes.VIDEO_DOLBY_VISION &&
                codecs != null &&
                run {
                    val parts = codecs.split('.')
                    parts.size >= 2 && parts[1].toIntOrNull() == 7
                }
            // This is reassigned on every format call, so a later format that isn't profile 7
            // turns stripping off again.
            strip = drop7
            if (drop7) {
                val b = format.buildUpon()
                b.setSampleMimeType(MimeTypes.VIDEO_H265)
                // Any exception thrown while parsing the SPS falls back to the fixed codec string.
                val realCodecs = runCatching {
                    hevcCodecsFromInitData(format.initializationData)
                }.getOrNull() ?: FALLBACK_HEVC_CODECS
                b.setCodecs(realCodecs)
                out = b.build()
            }
            delegate.format(out)
        }

        override fun durationUs(durationUs: Long) = delegate.durationUs(durationUs)

        override fun sampleData(data: ParsableByteArray, length: Int) = sampleData(data, length, 0)

        override fun sampleData(data: ParsableByteArray, length: Int, sampleDataPart: Int) {
            // Parts other than the main one skip the buffer and go straight to the delegate.
            if (!strip || sampleDataPart != 0) { delegate.sampleData(data, length, sampleDataPart); return }
            ensureCapacity(length)
            data.readBytes(buf, pos, length)
            pos += length
        }

        override fun sampleData(input: DataReader, length: Int, allowEndOfInput: Boolean): Int =
            sampleData(input, length, allowEndOfInput, 0)

        override fun sampleData(
            input: DataReader,
            length: Int,
            allowEndOfInput: Boolean,
            sampleDataPart: Int,
        ): Int {
            if (!strip) return delegate.sampleData(input, length, allowEndOfInput, sampleDataPart)
            ensureCapacity(length)
            // The read may return fewer bytes than requested, so only n is added to pos and
            // reported back to the caller.
            val n = input.read(buf, pos, length)
            if (n == C.RESULT_END_OF_INPUT) {
                // End of input is returned to the caller only when it is allowed; otherwise it
                // raises EOFException.
                if (!allowEndOfInput) throw EOFException()
                return n
            }
            pos += n
            return n
        }

        override fun sampleMetadata(
            timeUs: Long,
            flags: @C.BufferFlags Int,
            size: Int,
            offset: Int,
            cryptoData: TrackOutput.CryptoData?,
        ) {
            if (!strip) { delegate.sampleMetadata(timeUs, flags, size, offset, cryptoData); return }
            val accumulated = pos
            // Resetting pos first means the next sample starts at buffer offset 0, whichever
            // branch runs.
            pos = 0
            // Stripping is attempted only when the buffer holds exactly this one sample, with no
            // trailing offset.
            val result = if (offset != 0 || size != accumulated) null
                         else stripEnhancementLayerNals(buf, size)

            if (result != null) {
                val (stripped, strippedLen) = result
                // The data is written before the metadata, with the reduced size and offset 0, so
                // the delegate sees one complete shorter sample.
                delegate.sampleData(ParsableByteArray(stripped, strippedLen), strippedLen)
                delegate.sampleMetadata(timeUs, flags, strippedLen, 0, cryptoData)
            } else {
                // Sample not fully buffered or not parseable: pass accumulated bytes through unchanged
                delegate.sampleData(ParsableByteArray(buf, accumulated), accumulated)
                // Original size and offset are kept, since the bytes were not altered.
                delegate.sampleMetadata(timeUs, flags, size, offset, cryptoData)
            }
        }

        /**
         * Walks the 4-byte length-prefixed NAL units of [sample] and drops those of type 62/63.
         * Returns the stripped copy, the sample itself if nothing was dropped, or null if the
         * NAL lengths don't add up to [size].
         */
        private fun stripEnhancementLayerNals(sample: ByteArray, size: Int): Pair<ByteArray, Int>? {
            // The output can only shrink, so size bytes are enough.
            val out = ByteArray(size)
            var dropped = false
            var outLen = 0
            var p = 0
            // A 20-byte sample made of a 6-byte type-33 unit and a 6-byte unit with header 0x7C
            // (type 62) keeps only the first 10 bytes; p ends at 20.
            while (p + 4 <= size) {
                val nalLen = ((sample[p].toInt() and 0xff) shl 24) or
                    ((sample[p + 1].toInt() and 0xff) shl 16) or
                    ((sample[p + 2].toInt() and 0xff) shl 8) or
                    (sample[p + 3].toInt() and 0xff)
                // A length with its top bit set reads as negative here and is rejected along with
                // zero.
                if (nalLen <= 0 || p + 4 + nalLen > size) return null
                val nalType = (sample[p + 4].toInt() shr 1) and 0x3f
                if (nalType != 62 && nalType != 63) {
                    System.arraycopy(sample, p, out, outLen, nalLen + 4)
                    outLen += nalLen + 4
                } else {
                    dropped = true
                }
                p += nalLen + 4
            }
            // One to three trailing bytes, too few for a length prefix, leave p short of size and
            // cause a null return.
            if (p != size) return null
            // When nothing was dropped, the original buffer is returned so the unused copy is
            // discarded.
            return if (dropped) out to outLen else sample to size
        }

        private fun ensureCapacity(length: Int) {
            // The buffer at least doubles: at 1 MiB with pos at 900 KiB and a 300 KiB write, it
            // grows to 2 MiB.
            if (pos + length > buf.size) buf = buf.copyOf(max(buf.size * 2, pos + length))
        }
    }
}
