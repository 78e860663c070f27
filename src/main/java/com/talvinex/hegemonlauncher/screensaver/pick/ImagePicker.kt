package com.talvinex.hegemonlauncher.screensaver.pick

import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity
import kotlin.random.Random

/**
 * Picks the next screensaver image: uniform across **themes** (keys present in the cache),
 * not across file count — so a theme with 40 images does not starve others with 5.
 *
 * - Avoids repeating a theme more than [MAX_RUN] times in a row when alternatives exist.
 * - Shuffles images **within** the chosen theme; avoids the same [ScreensaverImageEntity.id] twice in a row
 *   when another image is left to swap in.
 */
class ImagePicker(
    private val random: Random = Random.Default,
) {

    private companion object {
        /**
         * After this many picks of the same theme in a row, another theme is preferred when one is
         * available. Only one theme in the pool → repeat.
         */
        const val MAX_RUN = 2
    }

    private var source: List<ScreensaverImageEntity> = emptyList()
    private var lastId: String? = null
    private var lastTheme: String? = null
    private var themeRun: Int = 0

    /** Per-theme decks of images not yet shown; refilled from [source] once every deck is used up. */
    private val remaining = LinkedHashMap<String, MutableList<ScreensaverImageEntity>>()

    /**
     * Decks are rebuilt on the next pick. The last id, theme and run count are kept, so the
     * no-repeat rules carry over.
     */
    fun setSource(images: List<ScreensaverImageEntity>) {
        source = images
        remaining.clear()
    }

    fun nextImage(): ScreensaverImageEntity? {
        if (source.isEmpty()) return null

        // Decks refill only once every deck is empty, so each image is shown once per cycle.
        if (remaining.isEmpty()) {
            val byTheme = source.groupBy { it.theme }
            byTheme.forEach { (theme, list) -> remaining[theme] = list.toMutableList() }
        }

        val themes = remaining.keys.toList()
        // With MAX_RUN = 2, after two picks of one theme in a row that theme is filtered out,
        // unless it is the only deck left.
        val preferred = if (themeRun >= MAX_RUN) {
            val others = themes.filter { it != lastTheme }
            if (others.isNotEmpty()) others else themes
        } else {
            themes
        }

        val theme = preferred.random(random)
        val deck = remaining.getValue(theme)
        val idx = random.nextInt(deck.size)
        var entity = deck.removeAt(idx)
        if (deck.isEmpty()) remaining.remove(theme)

        // If the draw repeats the previous id (possible right after the decks refill), a random
        // image from any remaining deck is swapped in and the drawn one goes back into its theme's
        // deck. If nothing else is left, the repeat stands, and the swap may ignore the theme
        // preference.
        if (entity.id == lastId && source.size > 1) {
            val flat = remaining.values.flatten()
            if (flat.isNotEmpty()) {
                val swap = flat.random(random)
                val swapDeck = remaining.getValue(swap.theme)
                swapDeck.remove(swap)
                if (swapDeck.isEmpty()) remaining.remove(swap.theme)
                remaining.getOrPut(entity.theme) { mutableListOf() }.add(entity)
                entity = swap
            }
        }

        // Counts the run from the theme actually returned, after any swap.
        themeRun = if (entity.theme == lastTheme) themeRun + 1 else 1
        lastTheme = entity.theme
        lastId = entity.id
        return entity
    }
}
