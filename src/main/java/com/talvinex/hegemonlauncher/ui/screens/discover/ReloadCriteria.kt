package com.talvinex.hegemonlauncher.ui.screens.discover

/** Hands the new discovery criteria to the view model. */
private suspend fun reloadCriteria(viewModel: DiscoverViewModel, newCriteria: DiscoveryCriteria) {
    // newCriteria is passed through as given, with no check or merge.
    viewModel.loadInitialPage(newCriteria)
}
