/*
 * Groups progress entries from different providers into connected sets when they share an ID key,
 * then fills missing IMDb and anime IDs from the other members of a set. It also orders entries
 * newest first with a fixed tie-break. Match keys from buildMatchKeys are meant to be fed to
 * groupConnected as matchKeysOf, and mergeFallbacks then runs over each resulting group.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.ProgressItem
import com.talvinex.hegemonlauncher.sync.models.buildSyncId
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Provider-neutral grouping, merge and ordering helpers for progress items.
 */
class ConflictResolver {
    companion object {
        private const val TAG = "ConflictResolver"

        // 5 minutes
        private const val TOLERANCE_MS = 300_000L

        private const val WATCHED_THRESHOLD = 99.0

        /**
         * The provider name that isTrakt compares against, used as the second sort key in
         * sortedNewestFirst.
         */
        private const val PRIORITY_PROVIDER = "Trakt"
        private const val MOVIE_BUCKET = "movie"
        private const val SHOW_BUCKET = "show"
    }

    /**
     * Uses the provider name, then the provider ID, and falls back to "unknown" when both are
     * null.
     */
    fun displayKey(item: ProgressItem): String = item.providerName ?: item.providerId ?: "unknown"

    /**
     * A null name compares unequal, so it returns false rather than throwing.
     */
    fun isTrakt(providerName: String?): Boolean =
        providerName.equals(PRIORITY_PROVIDER, ignoreCase = true)

    /**
     * Sorts by timestamp descending, then puts Trakt entries first, then sorts by provider name
     * ascending, treating null as empty; for example, (t=5, "Simkl") and (t=5, "Trakt") sort Trakt
     * first, and t=7 beats both.
     */
    fun <T, K : Comparable<K>> sortedNewestFirst(
        entries: List<T>,
        timestampOf: (T) -> K,
        providerNameOf: (T) -> String?,
    ): List<T> = entries.sortedWith { a, b ->
        compareValues(timestampOf(b), timestampOf(a)).takeIf { it != 0 }
            ?: compareValues(isTrakt(providerNameOf(b)), isTrakt(providerNameOf(a)))
                .takeIf { it != 0 }
            ?: compareValues(providerNameOf(a).orEmpty(), providerNameOf(b).orEmpty())
    }

    /**
     * Groups entries that share any match key (union-find); each connected component becomes
     * one group, in order of first appearance.
     */
    fun <T> groupConnected(entries: List<T>, matchKeysOf: (T) -> Iterable<String>): List<List<T>> {
        // An empty list gives no groups, and a single entry forms one group without building the
        // union-find arrays.
        if (entries.size <= 1) return if (entries.isEmpty()) emptyList() else listOf(entries)

        // Each index starts as its own root.
        val parent = IntArray(entries.size) { it }

        fun find(index: Int): Int {
            var current = index
            while (parent[current] != current) {
                // Path halving points each visited node at its grandparent, which keeps later
                // finds short.
                parent[current] = parent[parent[current]]
                current = parent[current]
            }
            return current
        }

        fun union(a: Int, b: Int) {
            val ra = find(a)
            val rb = find(b)
            // The second root is attached under the first, so a component's root is not
            // necessarily its lowest index.
            if (ra != rb) parent[rb] = ra
        }

        val itemsForKey = HashMap<String, Int>()
        entries.forEachIndexed { index, entry ->
            for (key in matchKeysOf(entry)) {
                val previous = itemsForKey[key]
                // The first index seen with a key is stored; each later entry with the same key is
                // unioned with it, which links every holder of that key.
                if (previous == null) itemsForKey[key] = index
                else union(previous, index)
            }
        }

        // Insertion order follows the first index met for each root, so groups keep the order of
        // their first member and members keep input order.
        val groups = LinkedHashMap<Int, MutableList<T>>()
        entries.forEachIndexed { index, entry ->
            groups.getOrPut(find(index)) { mutableListOf() }.add(entry)
        }
        return groups.values.toList()
    }

    fun buildMatchKeys(
        bucket: String,
        imdbId: String?,
        tmdbId: Int,
        animeId: String?,
    ): Set<String> = buildSet {
        // The tmdb key is always added, and the bucket prefix keeps movies and shows apart; for
        // example, ("movie", 550) gives "movie#tmdb:550".
        add("$bucket#tmdb:$tmdbId")
        imdbId?.takeIf(String::isNotBlank)?.let { add("$bucket#imdb:$it") }
        animeId?.takeIf(String::isNotBlank)?.let { add("$bucket#anime:$it") }
    }

    fun mergeFallbacks(item: ProgressItem, bucket: List<ProgressItem>): ProgressItem {
        // The item's own non-blank value wins, then the first non-blank value in bucket order; if
        // neither exists, the result is null even when the item held a blank string.
        val imdb = item.imdbId?.takeIf(String::isNotBlank)
            ?: bucket.firstNotNullOfOrNull { it.imdbId?.takeIf(String::isNotBlank) }
        val anime = item.animeId?.takeIf(String::isNotBlank)
            ?: bucket.firstNotNullOfOrNull { it.animeId?.takeIf(String::isNotBlank) }
        return item.copy(imdbId = imdb, animeId = anime)
    }

    internal fun logSyncSelection(tmdbId: Int, type: MediaType, providers: List<String>) {
        val syncId = buildSyncId(tmdbId, type)
        AppLogger.d(TAG, "Selecting episodes from providers for $syncId: ${providers.joinToString("|")}")
    }
}
