/*
 * Draws the carousel card at one index. Every card is cardWidthDp by cardHeightDp, and it shrinks
 * and fades the further it sits from focusedIndex. All inputs are fixed when the object is built,
 * so showing a new focus needs a new instance. The card's image config is looked up by mood id and
 * may be null.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.service.movieservice.MoodImageConfig
import kotlin.math.abs

/**
 * LazyRow主体内容，虚拟化渲染
 */
class MoodItemContent(
    private val cardHeightDp: Float,
    private val cardWidthDp: Float,
    private val focusedIndex: Int,
    private val items: List<MoodData>,
    private val moodImages: Map<String, MoodImageConfig>,
    private val onFocusChanged: (Int) -> Unit,
    private val onMoodSelected: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val data = items[index]
        val isFocused = index == focusedIndex
        // Distance 0 is the focused card. For index 5 with focus at 2 the distance is 3, which
        // gives scale 0.7 and alpha 0.7.
        val distance = abs(index - focusedIndex)
        val scale = when (distance) {
            0 -> 1.0f
            1 -> 0.9f
            2 -> 0.8f
            3 -> 0.7f
            4 -> 0.65f
            else -> 0.6f
        }
        // Alpha reaches its floor one step before scale does: at distance 4 the card is scaled to
        // 0.65 but its alpha is already 0.6.
        val alpha = when (distance) {
            0 -> 1.0f
            1 -> 0.9f
            2 -> 0.8f
            3 -> 0.7f
            else -> 0.6f
        }
        // The focus callback is wrapped for this index and remembered with the callback and index
        // as keys, so recomposition reuses one FocusChangedAction instead of building a new one.
        OptimizedMoodCard(
            mood = data,
            moodImage = moodImages[data.id],
            isFocused = isFocused,
            index = index,
            scale = scale,
            alpha = alpha,
            onMoodSelected = onMoodSelected,
            onFocusChanged = remember(onFocusChanged, index) { FocusChangedAction(onFocusChanged, index) },
            modifier = Modifier
                .width(cardWidthDp.dp)
                .height(cardHeightDp.dp),
        )
    }
}
