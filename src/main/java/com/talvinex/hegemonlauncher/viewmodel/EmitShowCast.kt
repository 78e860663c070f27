package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2

// Passes on an update that changes only the cast visibility.
internal suspend fun g_2.emitShowCast(show: Boolean) {
    // Other Hero fields are kept as they were by copy.
    c({ state: OverlayUiState.Hero -> state.copy(showCast = show) })
}
