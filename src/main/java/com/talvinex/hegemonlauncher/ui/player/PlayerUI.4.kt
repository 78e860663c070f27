package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import java.io.File
import java.io.FileInputStream

/** Parses a cached add-on subtitle into cues (empty when the file is missing or on failure). */
fun parseSubtitleCues(context: Context, subtitleIndex: Int?): List<SubtitleCue> = try {
    // A null index is formatted as "null" in the file name.
    val cacheFile = File(context.cacheDir, "addon_subtitle_$subtitleIndex.vtt")
    if (cacheFile.exists()) {
        val stream = FileInputStream(cacheFile)
        val cues = SubtitleParser.parseSubtitles(stream)
        stream.close()
        cues
    } else {
        emptyList()
    }
} catch (e: Exception) {
    // Any read or parse failure yields no cues instead of an error.
    emptyList()
}
