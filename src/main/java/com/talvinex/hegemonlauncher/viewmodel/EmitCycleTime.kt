package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2

// Passes on an update that changes only the cycle time.
internal suspend fun g_2.emitCycleTime(time: Long) {
    // copy carries every other Hero field over unchanged; only cycleTimeMs changes.
    c({ state: OverlayUiState.Hero -> state.copy(cycleTimeMs = time) })
}
