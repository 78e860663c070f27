/*
 * Builds a read-only report of the TV's default display, video decoders, audio output encodings
 * and audio decoders, Widevine DRM properties and device hardware, as a list of CapSection entries
 * holding CapLine rows. getCapabilities is the only entry point: it returns the stored list, or
 * builds it once under a lock through buildAllSections and keeps it. buildAllSections runs each
 * section builder inside runCatching, so a builder that throws drops only its own sections. The
 * video and audio builders each enumerate MediaCodecList on their own, skip encoders, match MIME
 * types case-insensitively and share isHardwareDecoder for the HW/SW verdict.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.app.ActivityManager
import android.content.Context
import android.hardware.display.DisplayManager
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaDrm
import android.media.MediaFormat
import android.media.UnsupportedSchemeException
import android.os.Build
import android.view.Display
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.audio.AudioCapabilities
import java.util.Locale
import java.util.UUID

/**
 * Read-only report of what the TV can decode and output: display, video decoders,
 * audio output and decoders, DRM and device details.
 *
 * Sections are returned as plain value types; the report is built once and kept in memory.
 */
object TvCapabilities {

    // Memoised report, built once and guarded by double-checked locking.
    @Volatile private var cache: List<CapSection>? = null

    // MIME types worth reporting, with a friendly label. Order = display order.
    private val videoMimes = listOf(
        "video/hevc"            to "HEVC (H.265)",
        "video/dolby-vision"    to "Dolby Vision",
        "video/avc"             to "AVC (H.264)",
        "video/x-vnd.on2.vp9"   to "VP9",
        "video/av01"            to "AV1",
        "video/mpeg2"           to "MPEG-2",
        "video/x-vnd.on2.vp8"   to "VP8",
        "video/mp4v-es"         to "MPEG-4",
        "video/3gpp"            to "H.263",
    )

    /** Returns the capability report; the first call enumerates all codecs, later calls reuse it. */
    fun getCapabilities(context: Context): List<CapSection> {
        // Fast path with no locking; because the field is volatile, a list stored by another
        // thread is seen fully built.
        cache?.let { return it }
        return synchronized(this) {
            // Checks the cache again inside the lock, so two threads arriving together on the
            // first call still build the report only once.
            cache ?: buildAllSections(context.applicationContext).also { cache = it }
        }
    }

    /**
     * Sections appear in the order the builders run: display, video per codec, audio output and
     * decoders, DRM, then device.
     */
    private fun buildAllSections(context: Context): List<CapSection> {
        // A failed builder is skipped silently, and a section lost this way stays missing on later
        // calls because the partial list is cached.
        val sections = ArrayList<CapSection>()
        runCatching { sections.add(buildDisplaySection(context)) }
        runCatching { sections.addAll(buildVideoDecoderSections()) }
        // Both audio sections come from one builder, so a throw in the output query also drops the
        // decoder section.
        runCatching { sections.addAll(buildAudioSections(context)) }
        runCatching { sections.add(buildDrmSection()) }
        runCatching { sections.add(buildDeviceSection(context)) }
        return sections
    }

    private fun buildDeviceSection(context: Context): CapSection {
        val rows = ArrayList<CapLine>()

        rows.add(CapLine("Model", "${Build.MANUFACTURER} ${Build.MODEL}"))
        rows.add(CapLine("Android", "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"))
        // The SoC fields exist only from API 31, so older devices get no SoC row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            rows.add(CapLine("SoC", "${Build.SOC_MANUFACTURER} ${Build.SOC_MODEL}"))
        }
        rows.add(CapLine("Hardware / board", "${Build.HARDWARE} / ${Build.BOARD}"))
        rows.add(CapLine("ABI", Build.SUPPORTED_ABIS.joinToString(", ")))

        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mem = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mem)
        // Converts bytes to GB by dividing by 1024 three times, e.g. 2147483648 bytes gives "2.0
        // GB"; the default locale chooses the decimal separator.
        rows.add(CapLine("RAM", "%.1f GB".format(mem.totalMem / 1024.0 / 1024.0 / 1024.0)))
        // Both heap values come straight from ActivityManager and are already in megabytes.
        rows.add(CapLine("Heap limit", "${am.memoryClass} MB (large ${am.largeMemoryClass} MB)"))
        rows.add(CapLine("Cores", Runtime.getRuntime().availableProcessors().toString()))

        return CapSection("DEVICE", rows)
    }

    // ---------------------------------------------------------------- display

    private fun buildDisplaySection(context: Context): CapSection {
        val rows = ArrayList<CapLine>()
        val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // Without a default display, the section holds only this one "unavailable" row.
        val display = dm.getDisplay(Display.DEFAULT_DISPLAY)
            ?: return CapSection("DISPLAY", listOf(CapLine("Display", "unavailable")))

        // HDR types; an empty list means the panel is SDR only.
        val caps = display.hdrCapabilities
        // Sorting keeps the HDR names in a stable order, and missing capabilities are treated the
        // same as an SDR-only panel.
        val hdrTypes = caps?.supportedHdrTypes?.sorted() ?: emptyList()
        val hdrNames = if (hdrTypes.isEmpty()) {
            "none (SDR only)"
        } else {
            hdrTypes.joinToString(", ") { hdrTypeName(it) }
        }
        rows.add(CapLine("HDR types", hdrNames))

        // Luminance is shown only when the panel lists at least one HDR type.
        if (caps != null && hdrTypes.isNotEmpty()) {
            rows.add(CapLine("Luminance", "max %.0f · avg %.0f · min %.3f nit".format(
                caps.desiredMaxLuminance, caps.desiredMaxAverageLuminance, caps.desiredMinLuminance)))
        }

        // Current mode, e.g. 3840×2160 @ 60 Hz.
        display.mode?.let { mode ->
            rows.add(CapLine("Current mode",
                "${mode.physicalWidth}×${mode.physicalHeight} @ ${formatRefreshRate(mode.refreshRate)}"))
        }

        // Every distinct supported mode (resolution + refresh rate), shown as one dotted line.
        val modes = display.supportedModes.orEmpty()
            .map { "${it.physicalWidth}×${it.physicalHeight}@${formatRefreshRate(it.refreshRate)}" }
            .distinct()
        // distinct() merges modes that look the same after formatting; formatRefreshRate turns
        // 60.0 into "60.00", then "60." and finally "60 Hz", while 59.94 keeps its decimals.
        if (modes.isNotEmpty()) {
            // The row carries its data only in detail, and the mode count is part of the label,
            // e.g. "Modes (4)".
            rows.add(CapLine("Modes (${modes.size})", detail = modes.joinToString(" · ")))
        }

        // isWideColorGamut exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            rows.add(CapLine("Wide colour gamut", if (display.isWideColorGamut) "yes" else "no"))
        }
        // isMinimalPostProcessingSupported exists only from API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val allm = if (display.isMinimalPostProcessingSupported) "yes" else "no"
            rows.add(CapLine("Minimal post-processing (ALLM)", allm))
        }

        return CapSection("DISPLAY", rows)
    }

    /**
     * Any constant not listed here is shown as a raw number, e.g. "type 5".
     */
    private fun hdrTypeName(type: Int): String = when (type) {
        Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION -> "Dolby Vision"
        Display.HdrCapabilities.HDR_TYPE_HDR10 -> "HDR10"
        Display.HdrCapabilities.HDR_TYPE_HLG -> "HLG"
        Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS -> "HDR10+"
        else -> "type $type"
    }

    /** Formats a refresh rate with up to two decimals, trailing zeros removed, e.g. "59.94 Hz". */
    private fun formatRefreshRate(rate: Float): String =
        String.format(Locale.US, "%.2f", rate).trimEnd('0').trimEnd('.') + " Hz"

    /**
     * Formats as lower-case hex with a 0x prefix, e.g. 4096 gives "0x1000" and -1 gives
     * "0xffffffff".
     */
    @JvmStatic fun hex(value: Int): String = "0x%x".format(value)

    // ---------------------------------------------------------------- video decoders

    private fun buildVideoDecoderSections(): List<CapSection> {
        // ALL_CODECS lists every codec on the device, not only the ones usable for regular
        // playback.
        val decoders = MediaCodecList(MediaCodecList.ALL_CODECS)
            .codecInfos
            .filter { !it.isEncoder }

        // Produces one section for each videoMimes entry, in list order, including codecs with no
        // decoder.
        return videoMimes.mapNotNull { (mime, label) ->
            val matching = decoders.filter { info -> info.supportedTypes.any { it.equals(mime, true) } }
            val rows = if (matching.isEmpty()) {
                listOf(CapLine("No decoder"))
            } else {
                matching.map { info ->
                    // Use the type string exactly as the codec reports it.
                    val type = info.supportedTypes.first { it.equals(mime, true) }
                    val cap = info.getCapabilitiesForType(type)
                    val hw = isHardwareDecoder(info)
                    // Each part of the detail is added only when known and joined with " · ", e.g.
                    // "profiles: Main, Main10 · max 4096×2176 · 60 fps · 100 Mbps ·
                    // secure/adaptive".
                    val detail = buildList {
                        // Distinct profiles the decoder advertises.
                        cap.profileLevels.map { level -> level.profile }.distinct().sorted()
                            .takeIf(List<Int>::isNotEmpty)
                            ?.let { add("profiles: " + it.joinToString(", ") { p -> profileName(mime, p) }) }

                        // Only video capabilities give size, frame-rate and bitrate limits;
                        // without them, the detail has just profiles and features.
                        cap.videoCapabilities?.let { v ->
                            val maxW = v.supportedWidths.upper
                            val maxH = v.supportedHeights.upper
                            add("max ${maxW}×${maxH}")
                            // getSupportedFrameRatesFor throws for a size the decoder rejects, and
                            // runCatching then leaves out only the fps part.
                            runCatching {
                                // Reports the frame rate at 3840×2160 when that size is supported,
                                // otherwise at the decoder's largest width and height, e.g.
                                // 1920×1080 for a decoder capped there.
                                val fps = if (v.isSizeSupported(3840, 2160)) {
                                    v.getSupportedFrameRatesFor(3840, 2160)
                                } else {
                                    v.getSupportedFrameRatesFor(maxW, maxH)
                                }
                                add("%.0f fps".format(fps.upper))
                            }
                            val maxBps = v.bitrateRange.upper.toDouble()
                            // Bits per second become whole megabits, e.g. 120000000 gives "120
                            // Mbps".
                            add("%.0f Mbps".format(maxBps / 1_000_000.0))
                        }
                        // Optional decoder features; a failing query counts as unsupported.
                        buildList {
                            // Each feature query is guarded on its own, so one failing query does
                            // not hide the others.
                            if (runCatching { cap.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback) }.getOrDefault(false)) add("secure")
                            if (runCatching { cap.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback) }.getOrDefault(false)) add("tunnel")
                            if (runCatching { cap.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback) }.getOrDefault(false)) add("adaptive")
                        }.takeIf { it.isNotEmpty() }?.let { add(it.joinToString("/")) }
                    }.joinToString(" · ")

                    // The codec's own name is the label, so a MIME type with several decoders gets
                    // one row per decoder.
                    CapLine(
                        label = info.name,
                        value = if (hw) "HW" else "SW",
                        detail = detail,
                    )
                }
            }
            CapSection("VIDEO · $label", rows)
        }
    }

    /**
     * From API 29, the platform's hardware flag is used; earlier releases rely on the name
     * prefixes below.
     */
    private fun isHardwareDecoder(info: MediaCodecInfo): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            info.isHardwareAccelerated
        } else {
            // Pre-Q heuristic: software decoders carry these name prefixes.
            !(info.name.startsWith("OMX.google.") || info.name.startsWith("c2.android."))
        }

    /** Best-effort readable name for a codec profile; anything unknown is shown in hex. */
    private fun profileName(mime: String, profile: Int): String = when (mime) {
        "video/hevc" -> when (profile) {
            MediaCodecInfo.CodecProfileLevel.HEVCProfileMain -> "Main"
            MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10 -> "Main10"
            MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10 -> "Main10 HDR10"
            MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10Plus -> "Main10 HDR10+"
            else -> hex(profile)
        }
        "video/dolby-vision" -> "DV profile ${hex(profile)}"
        "video/av01" -> "AV1 profile ${hex(profile)}"
        "video/avc", "video/x-vnd.on2.vp9" -> ProfileLabelMapper(mime, 1).invoke(profile) as String
        else -> hex(profile)
    }

    // ---------------------------------------------------------------- audio

    private fun buildAudioSections(context: Context): List<CapSection> {
        val sections = ArrayList<CapSection>()

        // Output capabilities as reported for passthrough.
        val audioRows = ArrayList<CapLine>()
        // Media3 reports the encodings the current audio route can take with default attributes,
        // and null means no specific routed device is given.
        val output = AudioCapabilities.getCapabilities(context, AudioAttributes.DEFAULT, null)
        audioRows.add(CapLine("Max channels (output)", output.maxChannelCount.toString()))
        val passthrough = listOf(
            "AC-3" to C.ENCODING_AC3,
            "E-AC-3" to C.ENCODING_E_AC3,
            "E-AC-3 JOC (Atmos)" to C.ENCODING_E_AC3_JOC,
            "AC-4" to C.ENCODING_AC4,
            "DTS" to C.ENCODING_DTS,
            "DTS-HD" to C.ENCODING_DTS_HD,
            "DTS:X (UHD P2)" to C.ENCODING_DTS_UHD_P2,
            "TrueHD" to C.ENCODING_DOLBY_TRUEHD,
            "PCM 16-bit" to C.ENCODING_PCM_16BIT,
            "PCM 24-bit" to C.ENCODING_PCM_24BIT,
            "PCM 32-bit" to C.ENCODING_PCM_32BIT,
            "PCM float" to C.ENCODING_PCM_FLOAT,
        )
        // A throwing supportsEncoding check is reported as "no", not as a missing row.
        for ((name, enc) in passthrough) {
            val ok = runCatching { output.supportsEncoding(enc) }.getOrDefault(false)
            audioRows.add(CapLine("Output $name", if (ok) "yes" else "no"))
        }
        sections.add(CapSection("AUDIO · OUTPUT", audioRows))

        // Decoders only; encoders are skipped.
        val decoders = MediaCodecList(MediaCodecList.ALL_CODECS)
            .codecInfos
            .filter { !it.isEncoder }
        // Each MIME type is matched case-insensitively against the types every decoder reports.
        val codecTypes = listOf(
            MediaFormat.MIMETYPE_AUDIO_AC3 to "AC-3",
            MediaFormat.MIMETYPE_AUDIO_EAC3 to "E-AC-3",
            "audio/eac3-joc" to "E-AC-3 JOC",
            "audio/ac4" to "AC-4",
            "audio/vnd.dts" to "DTS",
            "audio/vnd.dts.hd" to "DTS-HD",
            "audio/true-hd" to "TrueHD",
            MediaFormat.MIMETYPE_AUDIO_AAC to "AAC",
            MediaFormat.MIMETYPE_AUDIO_OPUS to "Opus",
            MediaFormat.MIMETYPE_AUDIO_FLAC to "FLAC",
            MediaFormat.MIMETYPE_AUDIO_MPEG to "MP3",
        )
        // Unlike the video part, each audio type gets a single row that sums up all its decoders.
        val decoderRows = codecTypes.map { (mime, label) ->
            val matching = decoders.filter { info -> info.supportedTypes.any { it.equals(mime, true) } }
            if (matching.isEmpty()) {
                CapLine(label, "no decoder")
            } else {
                // HW when any matching decoder is hardware, e.g. one "OMX.google." decoder plus
                // one vendor decoder gives "HW", and the detail names both.
                val hw = matching.any { isHardwareDecoder(it) }
                CapLine(
                    label = label,
                    value = if (hw) "HW" else "SW",
                    detail = matching.joinToString(" · ") { it.name },
                )
            }
        }
        sections.add(CapSection("AUDIO · DECODERS", decoderRows))

        return sections
    }

    // ---------------------------------------------------------------- DRM

    @Throws(UnsupportedSchemeException::class)
    private fun buildDrmSection(): CapSection {
        val rows = ArrayList<CapLine>()
        // Widevine scheme UUID.
        val widevine = UUID(-1301668207276963122L, -6645017420763422227L)
        // Checking support first avoids building MediaDrm for a scheme the device lacks, which
        // would throw UnsupportedSchemeException.
        if (!MediaDrm.isCryptoSchemeSupported(widevine)) {
            rows.add(CapLine("Widevine", "not supported"))
        } else {
            // Any exception that escapes here reaches the runCatching in buildAllSections, and the
            // DRM section is dropped.
            val drm = MediaDrm(widevine)
            try {
                // drmProperty returns null for failed or blank reads, so missing values appear as
                // "—" and the row is kept.
                rows.add(CapLine("Widevine security level", drmProperty(drm, "securityLevel") ?: "—"))
                rows.add(CapLine("Widevine version", drmProperty(drm, "version") ?: "—"))
                rows.add(CapLine("HDCP (current / max)",
                    "${drmProperty(drm, "hdcpLevel") ?: "—"} / ${drmProperty(drm, "maxHdcpLevel") ?: "—"}"))
                // The system id row is left out entirely when the property cannot be read.
                drmProperty(drm, "systemId")?.let { rows.add(CapLine("Widevine system id", it)) }
            } finally {
                // Releases the MediaDrm instance even if adding a row throws.
                drm.release()
            }
        }
        return CapSection("DRM", rows)
    }

    /** Reads a DRM property; a failing read or a blank value gives null. */
    private fun drmProperty(drm: MediaDrm, key: String): String? =
        runCatching { drm.getPropertyString(key) }.getOrNull()?.takeIf { it.isNotBlank() }
}
