package com.talvinex.hegemonlauncher.mediaserver

/**
 * The active library filters: `watched` is the ALL/UNWATCHED/WATCHED choice
 * ([WatchedFilter]); `genre` is the Genre filter's value. Initial state = the
 * default [ALL][WatchedFilter.ALL] + no genre.
 */
data class LibraryFilter(val watched: WatchedFilter = WatchedFilter.ALL, val genre: LibraryGenre? = null)
