package com.talvinex.hegemonlauncher.model

/**
 * True for Trakt paged rows and for the Trakt "because_you_watched" row.
 */
fun ContentRow.isPagedOrBecauseYouWatched(): Boolean {
    return isTraktPagedRow() ||
            (source == ContentSource.TRAKT && sourceId == "because_you_watched")
}

/**
 * True for Trakt rows whose sourceId is one of the paged ids, a personal list or a public list.
 */
fun ContentRow.isTraktPagedRow(): Boolean {
    // Non-Trakt rows never count, even when their sourceId matches.
    if (source != ContentSource.TRAKT) return false
    return sourceId in TRAKT_PAGED_SOURCE_IDS ||
        sourceId.startsWith("personal_list_") ||
        sourceId.startsWith("public:")
}

/** Trakt source ids that are paged. */
private val TRAKT_PAGED_SOURCE_IDS = setOf(
    "watchlist", "history", "trakt_watch_history", "in_progress", "in_progress_movies"
)

/**
 * Maps a Trakt sourceId to its logical id: strips the personal_list_ prefix,
 * turns public:<user>:<list> into public_<user>_<list> and folds the history
 * and in-progress aliases.
 *
 * @param sourceId The raw source id.
 * @return The logical id.
 */
fun normalizeSourceId(sourceId: String): String {
    return when {
        // For example "personal_list_42" becomes "42".
        sourceId.startsWith("personal_list_") -> sourceId.substringAfter("personal_list_", sourceId)
        sourceId.startsWith("public:") -> {
            val parts = sourceId.substringAfter("public:", sourceId).split(":")
            // Only exactly two parts are rewritten, e.g. "public:u:l" becomes "public_u_l";
            // "public:u" or "public:u:l:x" come back unchanged.
            if (parts.size == 2) "public_${parts[0]}_${parts[1]}" else sourceId
        }
        // The two history ids, and likewise the two in-progress ids, map to one logical id.
        sourceId == "trakt_watch_history" -> "history"
        sourceId == "in_progress_movies" -> "in_progress"
        else -> sourceId
    }
}

/**
 * The id a paged Trakt row is registered under: its logical id (see [normalizeSourceId]).
 */
fun traktBaseSourceId(sourceId: String): String = normalizeSourceId(sourceId)
