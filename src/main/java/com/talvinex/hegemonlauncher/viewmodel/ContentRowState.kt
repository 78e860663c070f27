package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.TmdbListService

/** Holds the dynamic content rows and the movies loaded for them. */
data class ContentRowState(
        val contentRows: List<ContentRow> = emptyList(),
        val rowContent: Map<String, List<Movie>> = emptyMap(),
        val rowsReady: Boolean = false,
        val availableTmdbLists: List<TmdbListService.TmdbList> = emptyList(),
        val loadingRows: Set<String> = emptySet(),
        /** Changed to signal that row content was updated. */
        val contentUpdateTrigger: Long = 0L
)
