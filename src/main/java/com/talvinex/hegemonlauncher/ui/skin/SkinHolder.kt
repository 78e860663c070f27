package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.runtime.mutableStateOf

/**
 * Process-wide holder for the currently active resolved skin, backed by
 * snapshot state so readers observe changes.
 */
object SkinHolder {
    /**
     * Starts on the classic built-in skin. Snapshot state lets composables reading currentSkin
     * recompose when it is replaced.
     */
    private val state = mutableStateOf(BuiltInSkins.classic)

    var currentSkin: ResolvedSkin
        get() = state.value
        set(value) {
            state.value = value
        }

    /** The active skin (same as currentSkin). */
    val current: ResolvedSkin get() = currentSkin

    /**
     * Computed on every read, so these follow the current skin.
     */
    @JvmStatic val currentMetrics: SkinMetrics get() = currentSkin.metrics
    @JvmStatic val currentPalette: SkinPalette get() = currentSkin.palette
    val colors: SkinPalette get() = currentPalette
}
