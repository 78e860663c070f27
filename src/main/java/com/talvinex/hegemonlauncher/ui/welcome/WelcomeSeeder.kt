package com.talvinex.hegemonlauncher.ui.welcome

import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * One-shot warm-up of the TMDB content rows: loads the content of the
 * matching TMDB rows once per process.
 */
object WelcomeSeeder {

    private const val TAG = "WelcomeSeeder"

    /** One-shot guard — seed only once per process. */
    @Volatile
    private var seeded = false

    /** TMDB row source ids that get seeded. */
    private val SEED_SOURCE_IDS = setOf(
        "now_playing",
        "trending_movies_day",
        "tv_popular",
        "tv_trending_week",
    )

    @JvmStatic
    fun seedWelcomeRows(viewModel: ContentRowViewModel) {
        if (seeded) return
        // Reads one state snapshot, so matching rows added after seeding are never loaded here.
        val tmdbRows = viewModel.container.stateFlow.value.contentRows
            .filter { it.source == ContentSource.TMDB && it.sourceId in SEED_SOURCE_IDS }
        if (tmdbRows.isEmpty()) {
            // Nothing to seed yet; a later call may try again.
            return
        }
        // The flag is set only after a matching row exists, so calls made before rows arrive retry
        // instead of locking seeding out.
        seeded = true
        tmdbRows.forEach { row ->
            viewModel.loadRowContent(row.id)
        }
    }
}
