/*
 * testConnection, resolveStreamUrls, prepareDirectPlay and buildImageUrl have their own result
 * types; every other function returns Net, either data or a Net.Err with a FailReason. Four
 * functions have default bodies that answer FailReason.BAD_RESPONSE with a null detail, so an
 * implementation overrides only those it supports.
 */
package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.Net

/**
 * Client for one server type (Plex, Jellyfin/Emby, file shares). Members a server type does not
 * offer answer with an error.
 */
interface MediaServerSource {
    val type: ServerType

    suspend fun testConnection(): ConnectionResult

    suspend fun listLibraries(): Net<List<RemoteLibrary>>

    suspend fun catalogPage(library: RemoteLibrary, start: Int, size: Int): Net<CatalogPage>

    suspend fun libraryItems(library: RemoteLibrary, sort: LibrarySort, start: Int, size: Int, filter: LibraryFilter): Net<LibraryPage>

    suspend fun libraryGenres(library: RemoteLibrary): Net<List<LibraryGenre>>

    /** Not suspending. */
    fun resolveStreamUrls(match: RemoteMatch, version: MediaVersion): StreamUrls

    /** Null when the server gives no playback decision. */
    suspend fun prepareDirectPlay(match: RemoteMatch, version: MediaVersion): DirectPlayPlan?

    suspend fun reportPlayback(remoteItemId: String, playSessionId: String?, state: PlaybackState, positionMs: Long, durationMs: Long): Net<Unit>

    suspend fun search(limit: Int, query: String): Net<List<RecentItem>>

    /**
     * Takes either id. The match is nullable inside a successful Net, which is separate from a
     * failed request.
     */
    suspend fun findMovie(imdbId: String?, tmdbId: Int?): Net<RemoteMatch?>

    suspend fun findEpisode(imdbShowId: String?, tmdbShowId: Int?, season: Int, episode: Int): Net<RemoteMatch?>

    /**
     * Looks the episode up by season and episode number under showId.
     */
    suspend fun findEpisodeIn(season: Int, episode: Int, showId: String): Net<RemoteMatch?>

    suspend fun findForRow(kind: RecentKind, tmdbId: Int?): Net<RecentItem?>

    suspend fun getItem(remoteItemId: String): Net<RemoteMatch?>

    suspend fun itemState(remoteItemId: String): Net<ServerItemState>

    suspend fun recentlyAdded(limit: Int): Net<List<RecentItem>>

    suspend fun recentlyAddedIn(limit: Int, libraryId: String): Net<List<RecentItem>>

    suspend fun watchNext(limit: Int): Net<WatchNext>

    suspend fun shelf(shelf: Shelf, limit: Int): Net<List<RecentItem>>

    suspend fun collections(limit: Int): Net<List<RemoteCollection>>

    suspend fun serverLists(): Net<List<RemoteListRef>>

    /**
     * Default answer is BAD_RESPONSE with a null second argument, the same as addToServerList,
     * refreshMetadata and fetchTrailer below.
     */
    suspend fun fetchListItems(list: RemoteListRef, sort: String?): Net<List<RecentItem>> =
        Net.Err(FailReason.BAD_RESPONSE, null)

    suspend fun addToServerList(list: RemoteListRef, remoteItemId: String): Net<Unit> =
        Net.Err(FailReason.BAD_RESPONSE, null)

    /**
     * setWatched and setFavorite have no default body, so every implementation must provide them.
     */
    suspend fun setWatched(remoteItemId: String, watched: Boolean): Net<Unit>

    suspend fun setFavorite(remoteItemId: String, favorite: Boolean): Net<Unit>

    suspend fun refreshMetadata(remoteItemId: String): Net<Unit> = Net.Err(FailReason.BAD_RESPONSE, null)

    suspend fun fetchTrailer(remoteItemId: String): Net<String?> = Net.Err(FailReason.BAD_RESPONSE, null)

    /** Image or media URL with the server's credentials added. */
    fun buildImageUrl(url: String): String
}
