package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2

// Passes on an update that changes only the genre visibility.
internal suspend fun g_2.emitShowGenre(show: Boolean) {
    // copy leaves all Hero fields except showGenre untouched.
    c({ state: OverlayUiState.Hero -> state.copy(showGenre = show) })
}
