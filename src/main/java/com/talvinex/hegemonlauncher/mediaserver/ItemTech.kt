package com.talvinex.hegemonlauncher.mediaserver

import com.google.gson.Gson

/**
 * Per-title technical summary: the video, audio and size details of one chosen
 * version of an item, persisted as a nullable JSON blob. Plain-data class (no
 * Android deps); the Room ↔ domain mappers handle the string boundary.
 */
data class ItemTech(
    val width: Int = 0,
    val height: Int = 0,
    val range: String = "",
    val videoCodec: String = "",
    val container: String = "",
    val sizeBytes: Long = 0,
    val audioCodec: String = "",
    val audioTitle: String = "",
    val audioChannels: Int = 0,
    val audioLanguages: List<String> = emptyList(),
    val subtitleLanguages: List<String> = emptyList(),
    val versions: Int = 1,
    // Whether this summary is final; an incomplete one may be replaced by a
    // complete resolution of the same file in [merge].
    val complete: Boolean = false,
) {
    /** Serializes this tech to its persisted JSON form. */
    fun toJson(): String = GSON.toJson(this)

    /**
     * Builds the badge summary: all of this tech's fields are wrapped into a
     * single [MediaVersion] and formatted by [ServerTechSummary.fromVersion],
     * with language codes rendered by [ServerTechSummary.Companion.languageName].
     */
    fun summary(): ServerTechSummary? = ServerTechSummary.fromVersion(
        MediaVersion(
            key = "",
            name = "",
            container = container,
            videoCodec = videoCodec,
            width = width,
            height = height,
            videoRange = range,
            audioCodec = audioCodec,
            audioTitle = audioTitle,
            audioChannels = audioChannels,
            sizeBytes = sizeBytes,
            bitrate = 0L,
            audioLanguages = audioLanguages,
            subtitleLanguages = subtitleLanguages),
        versions,
        ServerTechSummary.Companion::languageName,
    )

    /**
     * Replaces this incomplete tech with a complete [freshly] resolved one when
     * both describe the same file (same width, height and size). The version
     * count stays this one's. Otherwise this tech is returned unchanged.
     */
    fun merge(freshly: ItemTech?): ItemTech {
        if (freshly == null) return this
        if (complete || !freshly.complete) return this  // only an incomplete tech is upgraded
        // A different resolution means a different file, so the fresh data is not applied.
        if (freshly.width != width || freshly.height != height) return this
        // Same dimensions but a different size is still treated as another file.
        if (freshly.sizeBytes != sizeBytes) return this
        // Width, height, sizeBytes and versions are kept from this tech. For example, a 1920x1080,
        // 4000000000-byte tech with versions 3 merged with a complete match with versions 1 yields
        // versions 3 and complete true.
        return copy(range = freshly.range, videoCodec = freshly.videoCodec,
            container = freshly.container, audioCodec = freshly.audioCodec,
            audioTitle = freshly.audioTitle, audioChannels = freshly.audioChannels,
            audioLanguages = freshly.audioLanguages,
            subtitleLanguages = freshly.subtitleLanguages,
            complete = freshly.complete)
    }

    companion object {
        // Shared JSON serializer for persisted tech blobs.
        private val GSON: Gson = Gson()

        /**
         * Deserialize a persisted JSON blob, or null on [json] null/blank/failure.
         */
        fun fromJson(json: String?): ItemTech? {
            // Blank input returns null without reaching the parser.
            if (json.isNullOrBlank()) return null
            // Any exception thrown while parsing is swallowed and yields null, so a corrupt blob
            // reads the same as no blob.
            return runCatching { GSON.fromJson(json, ItemTech::class.java) }.getOrNull()
        }

        /**
         * Selects the best version — highest HEIGHT, tie-broken by LARGEST
         * size — and copies that version's tech, stamping `versions` with the number
         * of [versions] given. [include5plusAudio] keeps the version's range and marks
         * the result complete. Null when [versions] is empty.
         */
        fun of(versions: List<MediaVersion>, include5plusAudio: Boolean): ItemTech? {
            // Pick the best version, as ServerTechSummary.of does: highest HEIGHT, then largest size.
            val best = versions.maxWithOrNull(compareBy<MediaVersion> { it.height }.thenBy { it.sizeBytes })
                ?: return null
            // Three versions at 2160p/8 GB, 1080p/4 GB and 1080p/3 GB pick the 2160p/8 GB one,
            // with versions 3. Range stays empty unless include5plusAudio is set.
            return ItemTech(
                width = best.width,
                height = best.height,
                range = if (include5plusAudio) best.videoRange else "",
                videoCodec = best.videoCodec,
                container = best.container,
                sizeBytes = best.sizeBytes,
                audioCodec = best.audioCodec,
                audioTitle = best.audioTitle,
                audioChannels = best.audioChannels,
                audioLanguages = best.audioLanguages,
                subtitleLanguages = best.subtitleLanguages,
                versions = versions.size,
                complete = include5plusAudio,
            )
        }
    }
}
