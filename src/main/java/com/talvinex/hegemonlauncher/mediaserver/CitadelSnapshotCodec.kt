/*
 * Converts a CitadelSnapshot to compact JSON and back. encode maps the domain objects onto private
 * DTOs and stores enums by their names. decode parses the DTOs, rejects any other format version
 * and rebuilds the domain objects. Both directions depend on the same DTO field names and the same
 * VERSION, so a change to either one affects every stored blob. decode turns any exception into
 * null through runCatching, so it never hands back a partly built snapshot.
 */
package com.talvinex.hegemonlauncher.mediaserver

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.talvinex.hegemonlauncher.mediaserver.common.UrlRedactor

/**
 * Stores a [CitadelSnapshot] as Gson JSON.
 *
 * Artwork URLs are passed through [UrlRedactor] when written and through the
 * caller-supplied transform when read. A `null` snapshot means no usable data
 * (corrupt blob or other format version).
 */
object CitadelSnapshotCodec {

    /**
     * The separate hasResume flag lets a resume whose season, episode, title and progress are all
     * null survive the round trip. Without it, such a resume would come back as null. Entries are
     * written as null whenever collections exist, and decode reads missing entries as an empty
     * list.
     */
    fun encode(snapshot: CitadelSnapshot): String =
        gson.toJson(
            Doc(
                libraries = snapshot.libraries.map { LibDto(it.id, it.name, it.kind.name, it.isCollection) },
                specs = snapshot.specs.map { spec ->
                    SpecDto(
                        // A spec with collections stores no entries.
                        key = spec.key,
                        entries = if (spec.collections != null) null else spec.entries.map { e ->
                            EntryDto(
                                kind = e.kind.name,
                                tmdbId = e.tmdbId,
                                remoteId = e.remoteId,
                                imdbId = e.imdbId,
                                title = e.title,
                                poster = UrlRedactor.stripAuthParams(e.art?.poster),
                                backdrop = UrlRedactor.stripAuthParams(e.art?.backdrop),
                                logo = UrlRedactor.stripAuthParams(e.art?.logo),
                                year = e.year,
                                season = e.resume?.season,
                                episode = e.resume?.episode,
                                episodeTitle = e.resume?.episodeTitle,
                                progress = e.resume?.progress,
                                hasResume = e.resume != null,
                            )
                        },
                        collections = spec.collections?.map { c ->
                            ColDto(c.id, c.title, UrlRedactor.stripAuthParams(c.poster))
                        },
                    )
                },
            ),
        )

    /**
     * @param transform applied to each stored artwork URL on load.
     * A corrupt blob or a different format version yields null.
     */
    fun decode(transform: (String?) -> String?, json: String): CitadelSnapshot? =
        runCatching {
            // A null parse result makes a non-local return from the inline runCatching block, so
            // decode itself returns null.
            val d = gson.fromJson(json, TypeToken.get(Doc::class.java)) ?: return null
            // A blob whose stored version differs from VERSION is discarded rather than migrated.
            if (d.version != VERSION) return null
            // LibraryKind.valueOf and RecentKind.valueOf throw on a name they don't know, and
            // runCatching turns that into a null snapshot. Renaming an enum constant therefore
            // invalidates every stored snapshot that uses it.
            CitadelSnapshot(
                libraries = d.libraries.map { RemoteLibrary(it.id, it.name, LibraryKind.valueOf(it.kind), it.isCollection) },
                specs = d.specs.map { s ->
                    SnapshotSpec(
                        key = s.key,
                        entries = (s.entries ?: emptyList()).map { e ->
                            SnapshotEntry(
                                kind = RecentKind.valueOf(e.kind),
                                tmdbId = e.tmdbId,
                                remoteId = e.remoteId,
                                imdbId = e.imdbId,
                                title = e.title,
                                art = RemoteArt(
                                    poster = e.poster?.let(transform),
                                    backdrop = e.backdrop?.let(transform),
                                    logo = e.logo?.let(transform),
                                ).takeIf { it.poster != null || it.backdrop != null || it.logo != null },
                                year = e.year,
                                resume = if (e.hasResume) {
                                    // The resume is rebuilt only when the flag was set. For
                                    // example, a stored entry with hasResume true and all four
                                    // fields null yields SnapshotResume(null, null, null, null).
                                    SnapshotResume(e.season, e.episode, e.episodeTitle, e.progress)
                                } else null,
                            )
                        },
                        collections = s.collections?.map { c ->
                            RemoteCollection(c.id, c.title, c.poster?.let(transform))
                        },
                    )
                },
            )
        }.getOrNull()

    /**
     * Written into every encoded Doc and checked on decode. Raising it makes all earlier blobs
     * decode to null.
     */
    private const val VERSION = 1
    /**
     * A single default-configured Gson serves both encode and decode.
     */
    private val gson: Gson = Gson()

    /**
     * Each SerializedName is a stored JSON key. Changing one makes that field read back missing
     * from existing blobs.
     */
    class LibDto(@SerializedName("i") val id: String, @SerializedName("n") val name: String, @SerializedName("k") val kind: String, @SerializedName("c") val isCollection: Boolean)

    /**
     * The artwork fields hold URLs already passed through UrlRedactor. The four resume fields are
     * meaningful only together with hasResume.
     */
    class EntryDto(@SerializedName("k") val kind: String, @SerializedName("t") val tmdbId: Int, @SerializedName("r") val remoteId: String, @SerializedName("m") val imdbId: String?, @SerializedName("n") val title: String, @SerializedName("ap") val poster: String?, @SerializedName("ab") val backdrop: String?, @SerializedName("al") val logo: String?, @SerializedName("y") val year: Int?, @SerializedName("rs") val season: Int?, @SerializedName("re") val episode: Int?, @SerializedName("rt") val episodeTitle: String?, @SerializedName("rp") val progress: Float?, @SerializedName("hr") val hasResume: Boolean)

    /**
     * The poster is stored redacted and passed through the caller's transform on decode.
     */
    class ColDto(@SerializedName("i") val id: String, @SerializedName("t") val title: String, @SerializedName("p") val poster: String?)

    /**
     * Normally only one of entries or collections is non-null, since encode drops entries whenever
     * collections are present.
     */
    class SpecDto(@SerializedName("k") val key: String, @SerializedName("e") val entries: List<EntryDto>?, @SerializedName("c") val collections: List<ColDto>?)

    /**
     * The constructor parameters are copied into annotated properties, so version is never passed
     * in and always takes VERSION when encoding.
     */
    class Doc(libraries: List<LibDto>, specs: List<SpecDto>) {
        /** Format version; always [VERSION] when written. */
        @SerializedName("v")
        val version: Int = VERSION

        @SerializedName("l")
        val libraries: List<LibDto> = libraries

        @SerializedName("s")
        val specs: List<SpecDto> = specs
    }
}
