/*
 * Action that passes its fixed season to viewModel.selectSeason each time it is invoked, with no
 * check of its own.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel

internal class SelectSeasonAction(
    private val viewModel: MovieDetailViewModel,
    private val season: Season,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectSeason(season)
    }
}
