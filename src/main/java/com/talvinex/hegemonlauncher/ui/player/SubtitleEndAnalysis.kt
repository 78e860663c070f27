package com.talvinex.hegemonlauncher.ui.player

import java.util.regex.Pattern
import kotlin.math.abs

/**
 * Shared analysis of a subtitle track's last dialogue. All functions here are
 * pure computation over supplied data (no Android/ExoPlayer dependency), so
 * they're unit-testable directly.
 */
object SubtitleEndAnalysis {

    /** Minimum number of cues a subtitle track needs for the analysis. */
    const val MIN_CUES = 50

    private const val CREDITS_GAP_MS = 90_000L

    private const val TAIL_WINDOW_CUES = 30
    private const val TAIL_WINDOW_MS = 720_000L

    private const val STINGER_MAX_CUES = 20
    private const val STINGER_MAX_SPAN_MS = 300_000L
    private const val POST_CREDIT_MIN_GAP_MS = 100_000L

    // Relative disagreement between the subtitle cue rate and the video frame
    // rate beyond which a linear cue->video scale is applied.
    private const val FPS_TOLERANCE = 0.015

    private val JUNK_MARKERS = listOf(
        "subtitle", "subtitles by", "sync by", "synced by", "corrected by",
        "opensubtitles", "subscene", "addic7ed", "yify", "subtitrare",
        "www.", "http", ".com", ".org", ".net", "©", "captioning", "captions by",
    )

    /**
     * Multiplier converting subtitle time to video presentation time. It is the
     * ratio of the subtitle cue rate (given in thousandths of a frame per
     * second) to the video frame rate, applied only when the two disagree by
     * more than [FPS_TOLERANCE]. Returns `1.0` when the rates agree, or when
     * either is unknown or not positive.
     */
    @JvmStatic
    fun frameRateRatio(
        subtitleCueRate: Int?,
        videoFrameRate: Float?,
    ): Double {
        // Cue rate arrives in thousandths of a frame per second, so 23976 means 23.976 fps; zero
        // or negative counts as unknown.
        val cueRate = subtitleCueRate?.takeIf { it > 0 } ?: return 1.0
        val cueFps = cueRate / 1000.0
        val videoFps = videoFrameRate?.takeIf { it > 0f }?.toDouble() ?: return 1.0
        val deviation = abs(cueFps - videoFps) / videoFps
        // A 25000 cue rate (25 fps) against 23.976 fps video deviates by about 4.3%, so the ratio
        // is about 1.0427; 23.976 against 23.976 yields 1.0.
        return if (deviation > FPS_TOLERANCE) cueFps / videoFps else 1.0
    }

    /**
     * A cue is spoken dialogue if, after stripping tags, bracketed annotations
     * and whitespace, it contains at least one letter. Cues with music-note
     * glyphs or any of the credit/metadata markers in [JUNK_MARKERS] are
     * rejected.
     */
    @JvmStatic
    fun isDialogueText(rawText: String): Boolean {
        // Tags go first so markup alone never counts as text.
        val stripped = Pattern.compile("<[^>]+>").matcher(rawText).replaceAll("").trim()
        if (stripped.isEmpty()) return false
        // Subtitle music-note glyphs mark a lyric cue, which is music, not
        // dialogue.
        if ('♪' in stripped || '♫' in stripped) return false
        // Credit/metadata lines ("Subtitle downloaded from ...", URLs) are not
        // dialogue.
        val lower = stripped.lowercase()
        // Plain substring match on the whole line, so any dialogue containing a marker such as
        // "subtitle" is rejected too.
        if (JUNK_MARKERS.any { lower.contains(it) }) return false
        // Drop bracketed sound cues ([music], (laughs)) — not spoken words.
        val unbracketed = Pattern.compile("[\\[\\(][^\\]\\)]*[\\]\\)]").matcher(stripped).replaceAll("")
        val compact = unbracketed.trim()
        if (compact.isEmpty()) return false
        return compact.any { it.isLetter() }
    }
}
