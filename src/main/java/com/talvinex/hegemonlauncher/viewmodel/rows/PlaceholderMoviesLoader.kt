package com.talvinex.hegemonlauncher.viewmodel.rows

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.pager.ComposeRowAdapterImpl
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackCardType
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Resolves the movies of a placeholder row by id, stores them in the caches
 * and then updates the adapter row on the main dispatcher.
 */
internal class PlaceholderMoviesLoader(
    private val mcm: MovieCacheManager,
    private val ids: List<String>,
    private val rowId: String,
    private val cache: HomeScreenCompositionCache,
    private val lbComposeAdapterMap: Map<String, ComposeRowAdapterImpl>,
    private val rowAdapter: LeanbackRowAdapter,
    private val index: Int,
    private val viewModel: ContentRowViewModel,
    private val title: String,
    private val mappedCardTypeLocal: LeanbackCardType,
    private val showRating: Boolean,
    private val cardSpacing: Int,
    private val lbControllerMap: Map<String, DefaultRowPagerController>
) {
    /**
     * Movies not found by getMoviesByIdFromRoom are left out. If none resolve, the caches and the
     * adapter row are not touched.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // Look up all ids in the movie cache at once
            val dbFull = mcm.getMoviesByIdFromRoom(ids, false)

            // Keep the order of the ids
            val resolved = ArrayList<Movie>()
            // Ids [a, b, c] with only a and c found give [a, c]. A repeated id adds its movie
            // again.
            for (id in ids) {
                dbFull[id]?.let { resolved.add(it) }
            }

            if (resolved.isNotEmpty()) {
                // RAM cache enrichment
                try {
                    // Each cache step has its own try, so a failure in one still lets the adapter
                    // row update run.
                    cache.updateContentRow(rowId, resolved)
                } catch (e: Exception) {
                }

                // Trigger adapter cache update
                try {
                    // Only an adapter stored under "row_" plus the row id is found. Without one,
                    // nothing is cached here.
                    val compKey = "row_$rowId"
                    val compAdapter = lbComposeAdapterMap[compKey]
                    compAdapter?.cacheMovies(resolved)
                } catch (e: Exception) {
                }

                // Update the row on the main dispatcher and wait until that is done
                withContext(AppDispatchers.Main) {
                    PlaceholderMoviesUpdate(
                        rowAdapter, index, rowId, viewModel, title, resolved,
                        mappedCardTypeLocal, showRating, cardSpacing, lbControllerMap
                    )(this)
                }
            }
        } catch (e: Exception) {
        }
    }
}
