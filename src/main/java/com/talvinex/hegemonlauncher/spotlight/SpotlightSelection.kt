package com.talvinex.hegemonlauncher.spotlight

import kotlin.math.ceil
import kotlin.math.max

/**
 * Diversity caps for Spotlight selection: limits on continue-watching,
 * per-source, per-type and per-genre counts, applied at a chosen [Level].
 */
internal object SpotlightSelection {
    /** Which caps apply: ALL of them, continue + source, continue only, or none. */
    enum class Level { ALL, CONTINUE_AND_SOURCE, CONTINUE_ONLY, NONE }

    /** Per-dimension caps derived from [total] slots; each is at least 1
     *  (the genre cap at least 2). */
    class Caps(total: Int, val hasBothTypes: Boolean) {
        /**
         * With total = 5: typeCap ceil(3.5) = 4, genreCap ceil(1.25) = 2, continueCap ceil(1.5) =
         * 2, sourceCap ceil(1.25) = 2. With total = 0 the floors give 1, 2, 1 and 1.
         */
        val typeCap: Int = max(1, ceil(total.toDouble() * TYPE_SHARE).toInt())
        val genreCap: Int = max(2, ceil(total.toDouble() * GENRE_SHARE).toInt())
        val continueCap: Int = max(1, ceil(total.toDouble() * CONTINUE_SHARE).toInt())
        val sourceCap: Int = max(1, ceil(total.toDouble() * SOURCE_SHARE).toInt())
    }

    /** Counts of the items from [ordered] picked so far, per dimension. */
    class State(private val ordered: List<SpotlightItem>) {
        private var continueCount = 0

        private val perSource = HashMap<SpotlightSourceType, Int>()
        private val perGenre = HashMap<Int, Int>()
        private var movieCount = 0
        private var showCount = 0

        fun canAdd(index: Int, caps: Caps, level: Level): Boolean {
            val item = ordered[index]
            // The continue cap holds at every level but NONE, and each lower level drops checks
            // from the end of this chain.
            if (level != Level.NONE && isContinueSource(item) && continueCount >= caps.continueCap) return false
            if ((level == Level.ALL || level == Level.CONTINUE_AND_SOURCE) &&
                (perSource[item.source] ?: 0) >= caps.sourceCap
            ) return false
            if (level != Level.ALL) return true
            // Applied only when both types exist, since a movie-only pool would otherwise stop at
            // typeCap.
            if (caps.hasBothTypes && (if (item.movie.isMovie) movieCount else showCount) >= caps.typeCap) return false
            // Only the first genre id counts, and an item with no genres is never blocked by the
            // genre cap.
            val g = item.movie.genreIds?.firstOrNull()
            return g == null || (perGenre[g] ?: 0) < caps.genreCap
        }

        /**
         * Counts every dimension whatever the level, and never checks caps itself, so callers must
         * call canAdd first.
         */
        fun add(index: Int) {
            val item = ordered[index]
            if (isContinueSource(item)) continueCount++
            if (item.movie.isMovie) movieCount++ else showCount++
            perSource.merge(item.source, 1, Int::plus)
            item.movie.genreIds?.firstOrNull()?.let { perGenre.merge(it, 1, Int::plus) }
        }
    }

    fun isContinueSource(item: SpotlightItem): Boolean =
        item.source in CONTINUE_SOURCES

    // Sources that count as continue-watching.
    private val CONTINUE_SOURCES = setOf(
        SpotlightSourceType.WATCH_NEXT_HEGEMON, SpotlightSourceType.WATCH_NEXT_STREMIO,
        SpotlightSourceType.WATCH_NEXT_SYNCLER, SpotlightSourceType.TRAKT_IN_PROGRESS,
    )
    const val CONTINUE_SHARE = 0.3
    const val SOURCE_SHARE = 0.25
    const val TYPE_SHARE = 0.7
    const val GENRE_SHARE = 0.25
}
