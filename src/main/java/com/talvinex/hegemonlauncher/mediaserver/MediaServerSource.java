/*
 * Contract that each media-server backend implements: getType reports which backend it is, and the
 * other calls cover browsing libraries, search, item details, stream preparation and playback
 * reporting. Most calls take a Continuation and return Object, following the Kotlin coroutine
 * convention of returning either the result or a suspension marker. buildImageUrl, getType and
 * resolveStreamUrls are the plain synchronous calls.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface MediaServerSource {

    /**
     * Empty holder; it declares no default method bodies.
     */
    public static final class DefaultImpls {
    }

    String buildImageUrl(String path);

    Object countLibraryItems(RemoteLibrary remoteLibrary, Continuation continuation);

    /**
     * Pages episodes by a string parent id with offset and limit, while fetchEpisodes and
     * fetchSeasons take an int id and no paging.
     */
    Object fetchEpisodeList(int offset, int limit, String parentId, Continuation continuation);

    Object fetchEpisodes(int id, ContinuationImpl continuation);

    Object fetchItemDetails(int id, String key, Continuation continuation);

    Object fetchLibraries(Continuation continuation);

    Object fetchLibraryItems(RemoteLibrary remoteLibrary, LibrarySort librarySort, int offset, int limit, LibraryFilter libraryFilter, Continuation continuation);

    Object fetchLibraryPage(RemoteLibrary remoteLibrary, int offset, int limit, Continuation continuation);

    Object fetchListItems(RemoteListRef remoteListRef, String cursor, Continuation continuation);

    Object fetchMovie(String id, Continuation continuation);

    Object fetchPlaylist(int id, String key, Continuation continuation);

    Object fetchRecent(RecentKind recentKind, Integer limit, Continuation continuation);

    Object fetchRemoteLists(ContinuationImpl continuation);

    Object fetchSeasons(int id, ContinuationImpl continuation);

    Object fetchShelf(Shelf shelf, int limit, ContinuationImpl continuation);

    Object fetchSimilar(int id, Continuation continuation);

    Object fetchTrailer(String id, Continuation continuation);

    ServerType getType();

    Object lookupItem(String id, Continuation continuation);

    Object ping(Continuation continuation);

    /**
     * Takes the same match and version as resolveStreamUrls but suspends, while resolveStreamUrls
     * returns StreamUrls directly.
     */
    Object prepareStream(RemoteMatch remoteMatch, MediaVersion mediaVersion, Continuation continuation);

    Object reportPlaybackProgress(String itemId, String sessionId, PlaybackState playbackState, long positionMs, long durationMs, Continuation continuation);

    StreamUrls resolveStreamUrls(RemoteMatch remoteMatch, MediaVersion mediaVersion);

    Object searchItems(String query, Integer limit, Continuation continuation);

    /**
     * Takes an overall limit plus an offset and page size, whereas searchItems takes only the
     * limit.
     */
    Object searchItemsPaged(String query, Integer limit, int offset, int pageSize, Continuation continuation);

    /**
     * The Continuation comes before the boolean here and in setWatched, unlike every other
     * suspending call, where it is last.
     */
    Object setFavorite(String itemId, Continuation continuation, boolean favorite);

    Object setWatched(String itemId, Continuation continuation, boolean watched);
}
