package com.talvinex.hegemonlauncher.mediaserver

/**
 * Builds and parses the list ids under which a media server's rows are keyed, so the
 * server uid can be recovered from the list id itself.
 *
 * • listId  : `mediaserver:<serverUid>:lib:<libraryId>` · `…:recent` · `…:shelf:<key>`
 * • item id : `tv_<ratingKey>` for shows, `<ratingKey>` otherwise
 */
object MediaServerRows {
    /** Prefix of every media server listId. */
    const val LIST_PREFIX = "mediaserver:"
    private const val LIB_MARKER = ":lib:"
    private const val SHELF_MARKER = ":shelf:"
    private const val RECENT_SUFFIX = ":recent"

    fun libraryListId(serverUid: String, libraryId: String): String =
        "$LIST_PREFIX$serverUid$LIB_MARKER$libraryId"

    fun recentListId(serverUid: String): String = "$LIST_PREFIX$serverUid$RECENT_SUFFIX"

    fun shelfListId(serverUid: String, key: String): String =
        "$LIST_PREFIX$serverUid$SHELF_MARKER$key"

    fun isServerListId(listId: String): Boolean = listId.startsWith(LIST_PREFIX)

    /** Server uid encoded in a recents, library or shelf listId, or null. */
    fun listKeyOf(listId: String): String? {
        if (!isServerListId(listId)) return null
        val rest = listId.removePrefix(LIST_PREFIX)
        // Recents are tried first. A blank uid falls through to the library and shelf parsers.
        if (listId.endsWith(RECENT_SUFFIX)) {
            rest.removeSuffix(RECENT_SUFFIX).takeIf { it.isNotBlank() }?.let { return it }
        }
        return parseLibraryList(listId)?.first ?: parseShelfList(listId)?.first
    }

    /**
     * (serverUid, libraryId) for a library listId, or null otherwise.
     */
    fun parseLibraryList(listId: String): Pair<String, String>? {
        if (!isServerListId(listId)) return null
        val body = listId.removePrefix(LIST_PREFIX)
        val idx = body.indexOf(LIB_MARKER)
        // idx <= 0 rejects both a missing marker and an empty uid, as in "mediaserver::lib:3".
        if (idx <= 0) return null
        val libId = body.substring(idx + LIB_MARKER.length)
        if (libId.isBlank()) return null
        // "mediaserver:abc:lib:7" gives ("abc", "7"). indexOf takes the first marker, so a uid
        // containing ":lib:" splits early.
        return body.substring(0, idx) to libId
    }

    fun parseShelfList(listId: String): Pair<String, String>? {
        if (!isServerListId(listId)) return null
        val body = listId.removePrefix(LIST_PREFIX)
        val idx = body.indexOf(SHELF_MARKER)
        if (idx <= 0) return null
        val shelfKey = body.substring(idx + SHELF_MARKER.length)
        if (shelfKey.isBlank()) return null
        return body.substring(0, idx) to shelfKey
    }

    /**
     * A show with rating key 42 gives "tv_42", and other kinds give "42".
     */
    fun itemId(kind: RecentKind, ratingKey: Int): String =
        if (kind == RecentKind.SHOW) "tv_$ratingKey" else ratingKey.toString()

    /**
     * Parsed uids are compared for equality, so uid "ab" does not claim lists of "abc".
     */
    fun belongsToServer(listId: String, serverUid: String): Boolean =
        listId == recentListId(serverUid) ||
            parseLibraryList(listId)?.first == serverUid ||
            parseShelfList(listId)?.first == serverUid
}
