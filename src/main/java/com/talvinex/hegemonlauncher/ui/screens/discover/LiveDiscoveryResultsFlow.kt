/*
 * Enriches discovery results on demand as focus moves along the first discovery row. It reads the
 * focused index from the focus id and enriches movies around it. It uses the view model when
 * secondary criteria exist and the Trakt aggregation manager otherwise. It then requests the next
 * batch when focus nears the end of the leading run of enriched movies, and only asks for an end
 * larger than any asked before. It returns early when TMDB data is complete or the list is empty.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import kotlin.math.max
import kotlin.math.min

suspend fun liveDiscoveryResultsFlow(
		discoverViewModel: DiscoverViewModel,
		criterionType: CriterionType,
		movies: List<Movie>,
		traktViewModel: TraktViewModel,
		currentFocusId: State<String?>,
		uiState: State<DiscoverUiState>,
		hasCompleteDataFromTMDB: Boolean,
		batchSize: Int,
		lastRequestedRangeEnd: androidx.compose.runtime.MutableState<Int>
) {
	if (hasCompleteDataFromTMDB) {
		return
	}
	if (movies.isEmpty()) return
	
	if (currentFocusId.value?.startsWith("discovery_row_") != true) return
	
	// Only row 0 ids parse: for "discovery_row_2_item_5" the prefix stays, toIntOrNull gives null,
	// and it returns.
	val focusIndex = currentFocusId.value?.removePrefix("discovery_row_0_item_")?.toIntOrNull() ?: return
	if (focusIndex < 0 || focusIndex >= movies.size) return
	
	// Enrich a small window of movies around the focused item
	val bufferIndex = max(0, focusIndex - 3)
	val bufferEnd = min(movies.size, focusIndex + 4)
	
	if (hasCompleteDataFromTMDB) {
		return
	}
	
	val needsOmdbOrTmdb = uiState.value.secondaryCriteria.isNotEmpty()
	if (needsOmdbOrTmdb) {
		val end = min(bufferEnd, movies.size)
		discoverViewModel.enrichMoviesLazy(bufferIndex, end, traktViewModel, movies)
	} else {
		traktViewModel.aggregationManager.enrichRange(bufferIndex, bufferEnd)
	}
	
	val firstUnenrichedIndex = movies.indexOfFirst {
		it.posterUrl.isNullOrEmpty() || it.overview.isNullOrEmpty()
	}
	val unenrichedCount = if (firstUnenrichedIndex == -1) movies.size else firstUnenrichedIndex
	
	// Request the next batch once focus gets close to the end of the enriched movies
	if (unenrichedCount - focusIndex < 10 && unenrichedCount < movies.size) {
		val newEnd = min(unenrichedCount + batchSize, movies.size)
		if (newEnd > lastRequestedRangeEnd.value) {
			discoverViewModel.enrichMoviesLazy(unenrichedCount, newEnd, traktViewModel, movies)
			lastRequestedRangeEnd.value = newEnd
		}
	}
}
