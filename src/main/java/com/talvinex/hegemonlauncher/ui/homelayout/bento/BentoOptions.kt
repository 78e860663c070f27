package com.talvinex.hegemonlauncher.ui.homelayout.bento

/**
 * Semantic options for a tile's Options dialog. The string options hold keys, not pixel numbers;
 * the logic resolves a key to a value.
 */
data class BentoOptions(
    val grow: String = GROW_MID,
    val reveal: Boolean = true,
    val source: Int = 0,
    val card: String = CARD_POSTER,
    val slides: Boolean = true,
    val clock: String = CLOCK_SYSTEM,
    val days: Int = 84,
) {
    /** Resolves the [grow] key against the base growth multiplier [basePx]. */
    fun scaleByGrow(basePx: Float): Float = when (grow) {
        // Ignores basePx. Any key not listed below, GROW_MID included, returns basePx unchanged.
        GROW_NONE -> 1.0f
        // Base 1.4 gives 0.4 × 0.5 + 1.0 = 1.2.
        GROW_LOW -> (basePx - 1.0f) * 0.5f + 1.0f
        // Base 1.4 gives 1.68. A base below 1.0 still shrinks further.
        GROW_HIGH -> basePx * 1.2f
        else -> basePx
    }

    companion object {
        const val GROW_NONE = "grow_none"     // 1.0×
        const val GROW_LOW = "grow_low"       // halfway between 1.0× and the base
        const val GROW_MID = "grow_mid"       // the base, unchanged
        const val GROW_HIGH = "grow_high"     // 1.2× the base
        const val CARD_POSTER = "card_poster"
        const val CARD_LANDSCAPE = "card_landscape"
        const val CLOCK_SYSTEM = "clock_system"
        const val CLOCK_24 = "clock_24"
        const val CLOCK_12 = "clock_12"
    }
}
