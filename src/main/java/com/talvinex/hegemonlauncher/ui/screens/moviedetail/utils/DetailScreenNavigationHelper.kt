/*
 * Keeps a per-movie memory of the last focused item in each detail-screen section and turns it
 * into directional focus rules registered with TVFocusManager. Focus changes feed
 * recordSectionFocus, which stores ids without their movie prefix under the pair of current movie
 * and section. setupFocusRoutes reads that memory back, rebuilds full ids with
 * buildCurrentFocusId, and wires the header, season, episode, cast and similar rows together.
 * Every lookup uses currentMovieId, so it must be set before recording or routing for a movie.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator

object DetailScreenNavigationHelper {

    /**
     * Shared by every key built here. Switching it hides the history of earlier movies but does
     * not drop it.
     */
    var currentMovieId: String = ""
    /**
     * Values are prefix-free ids such as episode_item_3, so they can be re-prefixed by
     * buildCurrentFocusId.
     */
    private val sectionHistory = mutableMapOf<Pair<String, String>, String>()
    private val sections = listOf("header", "season", "episode", "cast", "similar")

    /**
     * The public var already generates a JVM setter named setCurrentMovieId, so this function
     * needs another JVM name to avoid a signature clash.
     */
    @JvmName("assignCurrentMovieId")
    fun setCurrentMovieId(movieId: String) {
        currentMovieId = movieId
    }

    /**
     * Returns the stored id without its movie prefix, or null if nothing was recorded for that
     * section.
     */
    fun getSectionFocusId(section: String): String? {
        return sectionHistory[Pair(currentMovieId, section)]
    }

    fun resolveFocusId(
        itemCount: Int,
        focusedSection: String,
        defaultId: String,
    ): String {
        // A remembered id is reused only if its trailing number is a valid index for the current
        // item count.
        val historyId = getSectionFocusId(focusedSection)
        return if (historyId != null) {
            val match = Regex("_(\\d+)$").find(historyId)
            val index = match?.groupValues?.getOrNull(1)?.toIntOrNull()
            // With history episode_item_7 and an itemCount of 5, 7 is outside 0..4, so defaultId
            // is returned.
            if (index != null && index in 0..<itemCount) historyId else defaultId
        } else {
            defaultId
        }
    }

    fun buildCurrentFocusId(baseId: String): String {
        return FocusIdGenerator.buildFocusId(currentMovieId, baseId)
    }

    fun recordSectionFocus(focusId: String) {
        // Stripping first lets prefixed and bare ids be recorded the same way.
        val strippedId = FocusIdGenerator.stripMovieIdPrefix(focusId) ?: focusId
        val section =
                when {
                    strippedId.startsWith("header_") -> "header"
                    strippedId.startsWith("season_item_") -> "season"
                    strippedId.startsWith("episode_item_") -> "episode"
                    strippedId.startsWith("cast_member_") -> "cast"
                    strippedId.startsWith("similar_row_") -> "similar"
                    else -> return
                }
        sectionHistory[Pair(currentMovieId, section)] = strippedId
    }

    fun clearCurrentMovieSections() {
        // Keys are copied into a list first, so the map is not changed while its key set is being
        // iterated.
        val keysToRemove = sectionHistory.keys.filter { it.first == currentMovieId }
        keysToRemove.forEach { sectionHistory.remove(it) }
    }

    fun clearEpisodeHistory() {
        // Only the episode entry is removed; the other sections of the current movie keep their
        // history.
        sectionHistory.remove(Pair(currentMovieId, "episode"))
    }

    fun setupFocusRoutes(
        seasonCount: Int,
        episodeCount: Int,
        selectedSeasonNumber: Int,
        isMovie: Boolean,
    ) {

        // The movie layout is a single column of back, play, cast and similar, each linked to its
        // neighbours up and down.
        if (isMovie) {
            // Cast and similar targets return to the remembered item and fall back to the first
            // one. Their indices are not checked against any count.
            val castTarget =
                    getSectionFocusId("cast")?.let { buildCurrentFocusId(it) }
                            ?: buildCurrentFocusId("cast_member_0")
            val similarTarget =
                    getSectionFocusId("similar")?.let { buildCurrentFocusId(it) }
                            ?: buildCurrentFocusId("similar_row_0_item_0")

            val backId = buildCurrentFocusId("header_back_button")
            val playId = buildCurrentFocusId("header_play_button")

            TVFocusManager.getInstance()
                    .setNavigationRules(backId, mapOf(NavigationDirection.DOWN to playId))
            TVFocusManager.getInstance()
                    .setNavigationRules(
                            playId,
                            mapOf(
                                    NavigationDirection.UP to backId,
                                    NavigationDirection.DOWN to castTarget,
                            )
                    )
            TVFocusManager.getInstance()
                    .setNavigationRules(
                            castTarget,
                            mapOf(
                                    NavigationDirection.UP to playId,
                                    NavigationDirection.DOWN to similarTarget,
                            )
                    )
            TVFocusManager.getInstance()
                    .setNavigationRules(
                            similarTarget,
                            mapOf(
                                    NavigationDirection.UP to castTarget,
                            )
                    )
            return
        }

        // Episode and season histories are checked against the current counts. The season fallback
        // is the selected season, not the first one.
        val episodeDefaultId = resolveFocusId(episodeCount, "episode", "episode_item_0")
        val seasonDefaultId =
                resolveFocusId(seasonCount, "season", "season_item_$selectedSeasonNumber")
        val episodeTarget = buildCurrentFocusId(episodeDefaultId)
        val seasonTargetForEpisodes = buildCurrentFocusId(seasonDefaultId)

        val castTarget =
                getSectionFocusId("cast")?.let { buildCurrentFocusId(it) }
                        ?: buildCurrentFocusId("cast_member_0")

        // Every season item points up to the trailer button. It points down to the episode target,
        // or straight to cast when there are no episodes.
        if (seasonCount > 0) {
            for (i in 0 until seasonCount) {
                val sId = buildCurrentFocusId("season_item_$i")
                val trailerId = buildCurrentFocusId("header_trailer_button")
                val downTarget = if (episodeCount > 0) episodeTarget else castTarget

                val rules = mapOf(NavigationDirection.UP to trailerId, NavigationDirection.DOWN to downTarget)

                TVFocusManager.getInstance().setNavigationRules(sId, rules)
            }
        }

        if (episodeCount > 0) {
            // Each episode goes up to the remembered or selected season and down to cast.
            for (i in 0 until episodeCount) {
                val eId = buildCurrentFocusId("episode_item_$i")
                TVFocusManager.getInstance()
                        .setNavigationRules(
                                eId,
                                mapOf(
                                        NavigationDirection.UP to seasonTargetForEpisodes,
                                        NavigationDirection.DOWN to castTarget,
                                )
                        )
            }
        }

        // Cast's UP rule is set here, and its DOWN rule is set in a separate call further on.
        val topContentTarget = if (episodeCount > 0) episodeTarget else seasonTargetForEpisodes
        TVFocusManager.getInstance()
                .setNavigationRules(
                        castTarget,
                        mapOf(NavigationDirection.UP to topContentTarget)
                )

        // Unlike seasonTargetForEpisodes, this falls back to season_item_0. With a seasonCount of
        // 0 it is still season_item_0, because no remembered index fits an empty range.
        val seasonTarget = buildCurrentFocusId(resolveFocusId(seasonCount, "season", "season_item_0"))
        val similarTarget =
                getSectionFocusId("similar")?.let { buildCurrentFocusId(it) }
                        ?: buildCurrentFocusId("similar_row_0_item_0")

        val backId = buildCurrentFocusId("header_back_button")
        val trailerId = buildCurrentFocusId("header_trailer_button")

        TVFocusManager.getInstance()
                .setNavigationRules(backId, mapOf(NavigationDirection.DOWN to trailerId))
        TVFocusManager.getInstance()
                .setNavigationRules(
                        trailerId,
                        mapOf(
                                NavigationDirection.UP to backId,
                                NavigationDirection.DOWN to seasonTarget,
                        )
                )
        // seasonTarget is one of the season items already given rules in the loop; this call
        // passes only an UP rule.
        TVFocusManager.getInstance()
                .setNavigationRules(
                        seasonTarget,
                        mapOf(NavigationDirection.UP to trailerId)
                )

        TVFocusManager.getInstance()
                .setNavigationRules(
                        castTarget,
                        mapOf(NavigationDirection.DOWN to similarTarget)
                )
        TVFocusManager.getInstance()
                .setNavigationRules(
                        similarTarget,
                        mapOf(NavigationDirection.UP to castTarget)
                )
    }
}
