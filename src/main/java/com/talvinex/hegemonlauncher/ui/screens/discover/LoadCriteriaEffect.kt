package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

// Loads the discover content for the current criteria.
internal suspend fun loadCriteriaEffect(
    viewModel: DiscoverViewModel,
    currentCriteria: MutableState<DiscoveryCriteria>
) {
    // Reads the criteria once. Later changes take effect only when this runs again.
    viewModel.loadInitialPage(currentCriteria.value)
}
