/*
 * Fills a lazy list with mood carousel items. invoke adds itemCount entries to the given
 * LazyListScope and renders each one with MoodCarouselItem, passing its index along with the
 * selection, moods, colors, style, sizes and callbacks that the instance holds.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import androidx.compose.ui.unit.Dp

/**
 * Because it implements Function1 over LazyListScope, an instance can be passed where a
 * LazyListScope.() -> Unit content lambda is expected. All of its values are fixed at
 * construction.
 */
class MoodCarouselRowContent(
    private val itemCount: Int,
    private val selectedIndex: Int,
    private val moods: List<String>,
    private val visibleCount: Int,
    private val moodColors: Map<String, androidx.compose.ui.graphics.Color>,
    private val styleId: Int,
    private val onMoodSelect: (String) -> Unit,
    private val onMoodLongPress: ((String) -> Unit)?,
    private val itemWidth: Dp,
    private val itemSpacing: Dp
) : Function1<androidx.compose.foundation.lazy.LazyListScope, Unit> {
    /**
     * The lazy list calls this with its scope, and each call adds the same itemCount items again.
     */
    override fun invoke(lazyListScope: androidx.compose.foundation.lazy.LazyListScope) {
        // Indices run from 0 until itemCount, which is passed separately from moods.size. Item
        // keys come from MoodKeyFunction built on moods.size and moods.
        lazyListScope.items(
            count = itemCount,
            key = MoodKeyFunction(moods.size, moods),
            itemContent = { index ->
                MoodCarouselItem(
                    index = index,
                    selectedIndex = selectedIndex,
                    moods = moods,
                    visibleCount = visibleCount,
                    moodColors = moodColors,
                    styleId = styleId,
                    onMoodSelect = onMoodSelect,
                    onMoodLongPress = onMoodLongPress,
                    itemWidth = itemWidth,
                    itemSpacing = itemSpacing
                )
            }
        )
    }
}
