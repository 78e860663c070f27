/*
 * Presents one file-share connection's scanned file rows through the media-server interface.
 * Browsing, recent and search calls reload this connection's files from the DAO each time,
 * optionally narrow them to one root, and collapse them into Group values keyed "m" or "s" plus
 * the tmdb id. Those groups are then sorted and paged. Match calls query files by tmdb id and turn
 * each row into a MediaVersion whose locator is the raw file path, which resolveStreamUrls later
 * encodes into a share URI. Library ids are hashes of root paths, so listLibraries and the
 * library-scoped calls agree only while a root's path stays the same.
 */
package com.talvinex.hegemonlauncher.fileshare

import com.talvinex.hegemonlauncher.fileshare.db.ShareConnectionEntity
import com.talvinex.hegemonlauncher.fileshare.db.ShareFileDao
import com.talvinex.hegemonlauncher.fileshare.db.ShareFileEntity
import com.talvinex.hegemonlauncher.fileshare.db.ShareRootDao
import com.talvinex.hegemonlauncher.fileshare.db.ShareRootEntity
import com.talvinex.hegemonlauncher.fileshare.scan.ShareScanner
import com.talvinex.hegemonlauncher.mediaserver.CatalogItem
import com.talvinex.hegemonlauncher.mediaserver.CatalogPage
import com.talvinex.hegemonlauncher.mediaserver.ConnectionResult
import com.talvinex.hegemonlauncher.mediaserver.DirectPlayPlan
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.ItemKind
import com.talvinex.hegemonlauncher.mediaserver.LibraryFilter
import com.talvinex.hegemonlauncher.mediaserver.LibraryKind
import com.talvinex.hegemonlauncher.mediaserver.LibraryPage
import com.talvinex.hegemonlauncher.mediaserver.LibrarySort
import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource
import com.talvinex.hegemonlauncher.mediaserver.MediaVersion
import com.talvinex.hegemonlauncher.mediaserver.PlaybackState
import com.talvinex.hegemonlauncher.mediaserver.RecentItem
import com.talvinex.hegemonlauncher.mediaserver.RecentKind
import com.talvinex.hegemonlauncher.mediaserver.RemoteItemRef
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.RemoteListRef
import com.talvinex.hegemonlauncher.mediaserver.RemoteMatch
import com.talvinex.hegemonlauncher.mediaserver.ServerInfo
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.Shelf
import com.talvinex.hegemonlauncher.mediaserver.StreamUrls
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.common.TitleNorm

/**
 * Exposes a file share [connection] and its scanned [files] as a [MediaServerSource].
 * Only browsing, matching and streaming are supported; everything else answers with an error.
 */
class ShareMediaSource(
    private val connection: ShareConnectionEntity,
    private val files: ShareFileDao,
    private val roots: ShareRootDao,
    private val provider: suspend () -> ShareProvider?,
) : MediaServerSource {

    override val type = ServerType.SHARE

    /**
     * The name is the last path segment, or the whole path when it has no slash, so
     * "/media/Movies" gives "Movies". A path ending in a slash yields an empty segment and falls
     * back to the connection name. Any root kind other than "SHOWS" is treated as movies.
     */
    override suspend fun listLibraries() = Net.Ok(
        roots.findRoots(connection.id).map { root ->
            RemoteLibrary(
                id = libraryKey(root),
                name = root.path.substringAfterLast('/', root.path).ifEmpty { connection.name },
                kind = if (root.kind == "SHOWS") LibraryKind.SHOWS else LibraryKind.MOVIES,
                isCollection = false,
            )
        },
    )

    override suspend fun testConnection(): ConnectionResult {
        // A null provider is reported as UNREACHABLE with no detail. Otherwise the Net result of
        // openConnection is mapped one to one.
        val result = provider()?.openConnection()
            ?: return ConnectionResult.Failed(FailReason.UNREACHABLE, null)
        return when (result) {
            is Net.Ok -> ConnectionResult.Ok(
                ServerInfo(ServerType.SHARE, connection.id, connection.name, ""),
            )
            is Net.Err -> ConnectionResult.Failed(result.reason, result.detail)
        }
    }

    override suspend fun findForRow(kind: RecentKind, tmdbId: Int?): Net<RecentItem?> {
        // Missing or non-positive tmdb ids give an empty success, not an error.
        if (tmdbId == null || tmdbId <= 0) return Net.Ok(null)
        // Searches every root. A group whose kind differs from the requested one does not count,
        // so a movie with the same tmdb id as a show is not returned for a SHOW row.
        val group = groups(null).firstOrNull { it.kind == kind && it.tmdbId == tmdbId }
        return Net.Ok(group?.let(::toRecentItem))
    }

    /**
     * Covers the whole connection, newest first. A limit of 0 returns nothing, and take rejects a
     * negative limit.
     */
    override suspend fun recentlyAdded(limit: Int): Net<List<RecentItem>> =
        Net.Ok(groups(null).sortedByDescending { it.addedAt }.take(limit).map(::toRecentItem))

    override suspend fun recentlyAddedIn(limit: Int, libraryId: String): Net<List<RecentItem>> {
        // An unknown library id gives an empty list rather than an error.
        val root = roots.findRoots(connection.id).firstOrNull { libraryKey(it) == libraryId }
            ?: return Net.Ok(emptyList())
        return Net.Ok(groups(root).sortedByDescending { it.addedAt }.take(limit).map(::toRecentItem))
    }

    override suspend fun catalogPage(library: RemoteLibrary, offset: Int, limit: Int): Net<CatalogPage> {
        val all = groups(library).sortedByDescending { it.addedAt }
        // Offset paging over the sorted groups. With 25 groups, offset 20 and limit 10, the page
        // holds 5 items and the total stays 25. An offset past the end gives an empty page.
        val page = all.drop(offset).take(limit)
        val items = page.map { CatalogItem(toRecentItem(it), it.addedAt, null, it.is4k, null) }
        return Net.Ok(CatalogPage(items, page.size, all.size))
    }

    override suspend fun libraryItems(
        library: RemoteLibrary,
        sort: LibrarySort,
        offset: Int,
        limit: Int,
        filter: LibraryFilter,
    ): Net<LibraryPage> {
        val all = groups(library)
        // The sorts are stable, so ties keep the groupBy order, which is the first-seen file
        // order. An unknown year of 0 sorts last for YEAR and first for YEAR_ASC.
        val sorted = when (sort) {
            LibrarySort.RECENT -> all.sortedByDescending { it.addedAt }
            LibrarySort.TITLE -> all.sortedBy { it.title.lowercase() }
            LibrarySort.TITLE_DESC -> all.sortedByDescending { it.title.lowercase() }
            LibrarySort.YEAR -> all.sortedByDescending { it.year }
            LibrarySort.YEAR_ASC -> all.sortedBy { it.year }
            // Share files carry no rating; newest first instead.
            LibrarySort.RATING -> all.sortedByDescending { it.addedAt }
        }
        val page = sorted.drop(offset).take(limit)
        return Net.Ok(LibraryPage(page.map(::toRecentItem), page.size, sorted.size))
    }

    override suspend fun search(limit: Int, query: String): Net<List<RecentItem>> {
        // Query and titles go through the same normalization. An empty needle is rejected first,
        // because contains("") would match every title.
        val needle = TitleNorm.normalize(query)
        if (needle.isEmpty()) return Net.Ok(emptyList())
        val hits = groups(null).filter { TitleNorm.normalize(it.title).contains(needle) }
        return Net.Ok(hits.sortedByDescending { it.addedAt }.take(limit).map(::toRecentItem))
    }

    // Not supported for file shares.
    override suspend fun shelf(shelf: Shelf, limit: Int) = Net.Err(FailReason.BAD_RESPONSE, null)
    override suspend fun watchNext(limit: Int) = Net.Err(FailReason.BAD_RESPONSE, null)
    override suspend fun collections(limit: Int) = Net.Err(FailReason.BAD_RESPONSE, null)

    override suspend fun serverLists() = Net.Err(FailReason.BAD_RESPONSE, null)
    override suspend fun addToServerList(list: RemoteListRef, remoteItemId: String) = Net.Err(FailReason.BAD_RESPONSE, null)
    override suspend fun libraryGenres(library: RemoteLibrary) = Net.Err(FailReason.BAD_RESPONSE, null)
    override suspend fun itemState(remoteItemId: String) = Net.Err(FailReason.BAD_RESPONSE, null)

    /**
     * imdbId is ignored; matching uses the tmdb id only.
     */
    override suspend fun findMovie(imdbId: String?, tmdbId: Int?): Net<RemoteMatch?> {
        if (tmdbId == null || tmdbId <= 0) return Net.Ok(null)
        return Net.Ok(movieMatch(tmdbId))
    }

    override suspend fun findEpisode(
        imdbShowId: String?, tmdbId: Int?, season: Int, episode: Int,
    ): Net<RemoteMatch?> {
        if (tmdbId == null || tmdbId <= 0) return Net.Ok(null)
        return Net.Ok(episodeMatch(tmdbId, season, episode))
    }

    override suspend fun findEpisodeIn(
        season: Int, episode: Int, remoteId: String,
    ): Net<RemoteMatch?> {
        // Only show ids are accepted here: "s1399" resolves to 1399, while "m1399" or a malformed
        // id returns null.
        val id = parseItemNumber(remoteId)?.takeIf { remoteId.startsWith("s") } ?: return Net.Ok(null)
        return Net.Ok(episodeMatch(id, season, episode))
    }

    override suspend fun getItem(remoteId: String): Net<RemoteMatch?> {
        // "m" ids resolve to a full movie match with versions. "s" ids take their title from the
        // first EPISODE row of this connection with that tmdb id.
        val id = parseItemNumber(remoteId) ?: return Net.Ok(null)
        if (remoteId.startsWith("m")) return Net.Ok(movieMatch(id))
        // Show ids resolve to the show itself, without versions.
        val file = files.findByConnection(connection.id)
            .firstOrNull { it.kind == "EPISODE" && it.tmdbId == id } ?: return Net.Ok(null)
        return Net.Ok(
            RemoteMatch(
                ref = RemoteItemRef(connection.id, ServerType.SHARE, remoteId, ItemKind.SHOW, file.title),
                versions = emptyList(),
            ),
        )
    }

    /**
     * Always null, so no direct-play plan is ever offered.
     */
    override suspend fun prepareDirectPlay(match: RemoteMatch, version: MediaVersion): DirectPlayPlan? = null

    override suspend fun setFavorite(itemId: String, favorite: Boolean) =
        Net.Err(FailReason.BAD_RESPONSE, null)

    /**
     * Image URLs are passed through unchanged.
     */
    override fun buildImageUrl(url: String) = url
    override suspend fun setWatched(itemId: String, watched: Boolean) =
        Net.Err(FailReason.BAD_RESPONSE, null)
    override suspend fun fetchTrailer(itemId: String) = Net.Err(FailReason.BAD_RESPONSE, null)
    override suspend fun reportPlayback(
        itemId: String,
        sessionId: String?,
        state: PlaybackState,
        positionMs: Long,
        updateIntervalMs: Long,
    ) = Net.Err(FailReason.BAD_RESPONSE, null)

    /**
     * The locator is the raw file path set by toMediaVersion. It is encoded here, and the same URI
     * is used for both direct and HLS playback.
     */
    override fun resolveStreamUrls(match: RemoteMatch, version: MediaVersion): StreamUrls {
        val uri = ShareDataSources.buildUri(
            connection.id,
            ShareDataSources.encodePath(version.locator),
            version.name,
        ).toString()
        return StreamUrls(direct = uri, hls = uri)
    }

    // ── internals ────────────────────────────────────────────────────────────

    /**
     * Groups matched files by tmdb id.
     * [root] null = all roots; else only the files under that root.
     */
    private suspend fun groups(root: ShareRootEntity?): List<Group> {
        // Files are scoped to the root with ShareScanner.isUnderRoot. A null root keeps every file
        // of the connection.
        val scoped = files.findByConnection(connection.id).filter {
            root == null || ShareScanner.isUnderRoot(it.path, root.path)
        }
        // Rows with no positive tmdb id or marked UNMATCHED are dropped. The prefix keeps a movie
        // and a show with the same id apart, for example "m550" and "s550". Every non-EPISODE kind
        // counts as a movie.
        return scoped.filter { it.tmdbId > 0 && it.kind != "UNMATCHED" }
            .groupBy { (if (it.kind == "EPISODE") "s" else "m") + it.tmdbId }
            .map { (remoteId, g) ->
                val first = g.first()
                Group(
                    remoteId = remoteId,
                    kind = if (first.kind == "EPISODE") RecentKind.SHOW else RecentKind.MOVIE,
                    tmdbId = first.tmdbId,
                    title = first.title.ifBlank { first.name },
                    year = g.maxOf { it.year },
                    addedAt = g.maxOf { it.modified.takeIf { m -> m > 0 } ?: it.scannedAt },
                    is4k = g.any { it.height >= 2160 },
                )
            }
    }

    /** Groups of the root behind [library]; empty when no root matches. */
    internal suspend fun groups(library: RemoteLibrary): List<Group> {
        // This is the same root lookup as recentlyAddedIn. With several roots sharing a key, the
        // first one returned wins.
        val targetRoot = roots.findRoots(connection.id).firstOrNull { libraryKey(it) == library.id }
            ?: return emptyList()
        return groups(targetRoot)
    }

    private suspend fun movieMatch(tmdbId: Int): RemoteMatch? {
        // The tmdb query is not limited to this connection, so rows from other connections are
        // filtered out. Each remaining row becomes one version.
        val fileRows = files.findByTmdbId(tmdbId)
            .filter { it.connectionId == connection.id }
        if (fileRows.isEmpty()) return null
        return RemoteMatch(
            ref = RemoteItemRef(
                connection.id, ServerType.SHARE, "m$tmdbId", ItemKind.MOVIE,
                fileRows.first().title,
            ),
            versions = fileRows.map(::toMediaVersion),
        )
    }

    private suspend fun episodeMatch(showTmdb: Int, season: Int, episode: Int): RemoteMatch? {
        // The ref carries the show's "s" id with kind EPISODE. Season and episode are known only
        // from the query.
        val fileRows = files.findEpisode(showTmdb, season, episode)
            .filter { it.connectionId == connection.id }
        if (fileRows.isEmpty()) return null
        return RemoteMatch(
            ref = RemoteItemRef(
                connection.id, ServerType.SHARE, "s$showTmdb", ItemKind.EPISODE,
                fileRows.first().title,
            ),
            versions = fileRows.map(::toMediaVersion),
        )
    }

    /**
     * One movie or show built from all its file rows. It holds the aggregated year, newest time
     * and 4K flag used for sorting and display.
     */
    class Group(
        val remoteId: String,
        val kind: RecentKind,
        val tmdbId: Int,
        val title: String,
        val year: Int,
        val addedAt: Long,
        val is4k: Boolean,
    )

    companion object {
        /**
         * "r" plus the hex of String.hashCode. A negative hash prints as eight hex digits, so -1
         * gives "rffffffff".
         */
        fun libraryKey(root: ShareRootEntity): String =
            "r" + Integer.toHexString(root.path.hashCode()) // derived from the root path

        /** Tmdb id of an "m…" or "s…" remote id; null for anything else. */
        fun parseItemNumber(remoteId: String): Int? {
            // Everything after the first character must parse as a positive int: "m0", "m-5" and
            // "mx" return null. The prefix check then rejects any letter other than m or s.
            val n = remoteId.drop(1).toIntOrNull()?.takeIf { it > 0 } ?: return null
            return n.takeIf { remoteId.startsWith("m") || remoteId.startsWith("s") }
        }

        /**
         * A year of 0 or less becomes null.
         */
        fun toRecentItem(group: Group) = RecentItem(
            remoteId = group.remoteId, kind = group.kind, tmdbId = group.tmdbId,
            imdbId = null, title = group.title, art = null,
            year = group.year.takeIf { it > 0 },
        )

        /**
         * The key is the encoded path, and the locator keeps the raw path for resolveStreamUrls.
         * The container is the lowercased extension, empty when the name has no dot. Only height
         * and size come from the file; the other stream fields are zero or empty.
         */
        fun toMediaVersion(file: ShareFileEntity) = MediaVersion(
            key = ShareDataSources.encodePath(file.path),
            name = file.name,
            container = file.name.substringAfterLast('.', "").lowercase(),
            videoCodec = "", width = 0, height = file.height, videoRange = "",
            audioCodec = "", audioTitle = "", audioChannels = 0,
            sizeBytes = file.size, bitrate = 0L, locator = file.path,
        )
    }
}
