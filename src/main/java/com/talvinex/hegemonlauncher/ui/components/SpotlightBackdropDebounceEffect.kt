/*
 * Switches displayedSlideIndex to the debounced index only after awaiting that slide's backdrop
 * load.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.spotlight.BackdropLoad

/**
 * 背景去抖动副作用：去抖后的索引与当前显示索引不同时，
 * 先等待目标背景加载完成，再切换显示索引。
 */
suspend fun spotlightBackdropDebounceEffect(
    movies: List<Movie>,
    spotlightContext: Context,
    debouncedSlideIndex: MutableState<Int>,
    displayedSlideIndex: MutableState<Int>
) {
    val targetIdx = debouncedSlideIndex.value
    // Returns at once when the list is empty or the slide is already shown.
    if (movies.isEmpty() || targetIdx == displayedSlideIndex.value) return
    // An index beyond the list gives a null target, which is still awaited before switching.
    val target = movies.getOrNull(targetIdx)?.backdropUrl
    BackdropLoad.awaitLoad(spotlightContext, target)
    // 目标背景加载完成后再切换显示索引
    displayedSlideIndex.value = targetIdx
}
