package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2

// Passes on an update that changes only the logo visibility.
internal suspend fun g_2.emitShowLogo(show: Boolean) {
    // copy keeps every Hero field except showLogo as given.
    c({ state: OverlayUiState.Hero -> state.copy(showLogo = show) })
}
