/*
 * Puts a row's movies into the state's rowContent map through an Orbit reduce, replacing any list
 * already under that id.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie
import org.orbitmvi.orbit.syntax.Syntax

private suspend fun ContentRowViewModel.publishRowContentFlow(
    rowId: String,
    movies: List<Movie>,
    syntax: Syntax<ContentRowState, ContentRowSideEffect>,
) {
    syntax.reduce { state.copy(rowContent = state.rowContent + (rowId to movies)) }
}
