/*
 * Checks that SRT and WebVTT text parses into timed cues and that an end analysis scales its times
 * by playback speed.
 */
package com.talvinex.hegemonlauncher.ui.player

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File
import java.io.FileInputStream

/** Subtitles: SRT and WebVTT files parse into cues; Up Next: end analysis scales with playback speed. */
class PlayerPiecesTest {
    private fun parse(text: String): List<SubtitleCue> {
        val file = File.createTempFile("sub", ".txt").apply { writeText(text); deleteOnExit() }
        // The parser takes a stream, so each text goes through a temp file.
        return FileInputStream(file).use { SubtitleParser.parseSubtitles(it) }
    }

    @Test
    fun parsesSrtAndVtt() {
        // "1984" must stay cue text rather than be read as a cue number; 00:01:02,000 gives 62000
        // ms.
        val srt = parse("1\n00:00:01,500 --> 00:00:03,000\nHello\nworld\n\n2\n00:01:02,000 --> 00:01:04,250\nBye\n\n3\n00:02:00,000 --> 00:02:01,000\n1984\n")
        assertEquals(listOf(SubtitleCue(1500, 3000, "Hello\nworld"), SubtitleCue(62000, 64250, "Bye"), SubtitleCue(120000, 121000, "1984")), srt)
        // "6.5" reads as 6500 ms, and the trailing "align:start" settings stay out of the cue.
        val vtt = parse("WEBVTT\n\n00:00:05.000 --> 00:00:06.5 align:start\nHi\n")
        assertEquals(listOf(SubtitleCue(5000, 6500, "Hi")), vtt)
        assertEquals(5000L, SubtitleParser.parseTimestamp("00:05.000"))
    }

    @Test
    fun endAnalysisScales() {
        val info = PostCreditInfo(true, 1000, 2000, 3000, 4000)
        // 1001 at half speed is 500.5, expected as 500.
        val scaled = EndAnalysis(1001, info).scale(0.5)
        assertEquals(500L, scaled.mainContentEndMs)
        assertEquals(PostCreditInfo(true, 500, 1000, 1500, 2000), scaled.postCredit)
    }
}
