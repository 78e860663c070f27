package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2

// Passes on an update that changes only the list visibility.
internal suspend fun g_2.emitShowList(show: Boolean) {
    // copy keeps every Hero field except showList as given.
    c({ state: OverlayUiState.Hero -> state.copy(showList = show) })
}
