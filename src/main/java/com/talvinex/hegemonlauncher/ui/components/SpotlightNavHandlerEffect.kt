package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.Movie

/**
 * Spotlight 导航处理器副作用
 * 
 * @param navHandlerState 幻灯片导航处理器状态（MutableState）
 * @param currentMovies 当前电影列表（State）
 * @param currentSlideIndex 当前幻灯片索引（MutableState）
 * @param isAnimating 动画状态标志
 * @param slideDirection 滑动方向（MutableState）
 * @param textVisible 文本可见状态标志
 * @return Unit
 */
fun spotlightNavHandlerEffect(
    navHandlerState: MutableState<SpotlightStringCallback?>,
    currentMovies: State<List<Movie>>,
    currentSlideIndex: MutableState<Int>,
    isAnimating: MutableState<Boolean>,
    slideDirection: MutableState<String>,
    textVisible: MutableState<Boolean>
) {
    // Each call replaces the stored handler. It gets the State holders themselves, not their
    // current values.
    navHandlerState.value = SpotlightStringCallback(currentMovies, currentSlideIndex, isAnimating, slideDirection, textVisible, 0)
}
