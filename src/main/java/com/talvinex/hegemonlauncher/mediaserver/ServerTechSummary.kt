/*
 * Condenses a list of server media versions into three display lines: video, audio and subtitles.
 * `of` picks one version to describe and passes the total version count to `fromVersion`.
 * `fromVersion` joins the non-empty labels from StreamItemMapper with " · ", so a missing field
 * leaves no gap. It returns null when all three lines come out empty.
 */
package com.talvinex.hegemonlauncher.mediaserver

import java.util.Locale

/** Compact technical breakdown of a server media version. */
data class ServerTechSummary(val video: String, val audio: String, val subtitles: String) {
    /**
     * True only when all three lines are empty; fromVersion uses it to turn such a summary into
     * null.
     */
    val isEmpty: Boolean get() = video.isEmpty() && audio.isEmpty() && subtitles.isEmpty()

    companion object {
        private const val MAX_LANGUAGES = 3

        // Returns null for an empty list. The tallest version wins, and equal heights go to the
        // larger file: of two 1080-high versions of 4 GB and 8 GB, the 8 GB one is described.
        fun of(versions: List<MediaVersion>): ServerTechSummary? {
            val primary = versions
                .maxWithOrNull(compareBy<MediaVersion> { it.height }.thenBy { it.sizeBytes }) ?: return null
            // The count lets the video line show how many versions exist, though only the chosen
            // one is described.
            return fromVersion(primary, versions.size, ::languageName)
        }

        // languageName maps each language code to display text; `of` passes the Locale-based
        // languageName below.
        fun fromVersion(
            version: MediaVersion,
            count: Int,
            languageName: (String) -> String,
        ): ServerTechSummary? { val video = buildList {
                val resolution = StreamItemMapper.resolutionLabel(version.width, version.height)
                if (resolution.isNotEmpty()) add(resolution)
                val range = StreamItemMapper.hdrLabel(version.videoRange)
                if (range.isNotEmpty()) add(range)
                val codec = StreamItemMapper.videoCodecLabel(version.videoCodec)
                if (codec.isNotEmpty()) add(codec)
                // Only the first reported container type is shown.
                val containers = version.container.substringBefore(',').trim().uppercase()
                if (containers.isNotEmpty()) add(containers)
                val size = StreamItemMapper.sizeLabel(version.sizeBytes)
                if (size.isNotEmpty()) add(size)
                // The count marker appears only when there are several versions, e.g. "×3" for
                // three.
                if (count > 1) add("×$count")
            }.joinToString(" · ")
            val audio = buildList {
                val codec = StreamItemMapper.formatAudio(version.audioCodec, version.audioTitle)
                if (codec.isNotEmpty()) add(codec)
                // A zero or negative channel count adds nothing. Common counts get layout names (6
                // → "5.1"); any other count, e.g. 3, becomes "3 ch".
                version.audioChannels.takeIf { it > 0 }?.let { channels ->
                    add(
                        when (channels) {
                            6 -> "5.1"
                            8 -> "7.1"
                            2 -> "2.0"
                            1 -> "1.0"
                            else -> "$channels ch"
                        },
                    )
                }
                val langs = formatLanguageList(version.audioLanguages, languageName)
                if (langs.isNotEmpty()) add(langs)
            }.joinToString(" · ")
            // The "CC " prefix is added only when at least one subtitle language exists, so no
            // subtitles leaves the line empty.
            val subtitles = formatLanguageList(version.subtitleLanguages, languageName)
                .let { if (it.isEmpty()) "" else "CC $it" }

            return ServerTechSummary(video, audio, subtitles)
                .takeUnless { it.isEmpty }
        }

        fun formatLanguageList(
            codes: List<String>,
            languageName: (String) -> String,
        ): String {
            // With no codes the result is empty, which callers treat as "leave this label out".
            if (codes.isEmpty()) return ""
            // At most MAX_LANGUAGES names are listed.
            val first = codes.take(MAX_LANGUAGES).joinToString(", ") { code -> languageName(code) }
            // Five codes give three names followed by " +2"; three or fewer codes give just the
            // names with no suffix.
            val remaining = codes.size - MAX_LANGUAGES
            return if (remaining > 0) "$first +$remaining" else first
        }

        fun languageName(code: String): String {
            // The display name is in the JVM's default locale. For a code it has no name for, Java
            // returns the code itself, so the check below shows it upper-cased instead, e.g. "xx"
            // → "XX".
            val name = Locale(code).displayLanguage
            return if (name.isBlank() || name.equals(code, ignoreCase = true)) {
                code.uppercase()
            } else {
                name
            }
        }
    }
}
