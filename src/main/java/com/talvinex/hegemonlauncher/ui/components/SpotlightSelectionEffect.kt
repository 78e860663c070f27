/*
 * Reacts to a focus change by reading currentFocusId. Focus on a content row loads details for the
 * selected item and stops carousel work: animations, preloads and auto-cycle. Focus on
 * spotlight_carousel re-requests that focus. Once initialization is finished, it then preloads
 * images around the current slide and starts auto-cycling. Any other focus id does nothing.
 */
package com.talvinex.hegemonlauncher.ui.components

import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightAutoCycleJob
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightCarouselAnimationJob
import com.talvinex.hegemonlauncher.jobs.animation.SpotlightImagePreloadJob
import com.talvinex.hegemonlauncher.jobs.animation.UniversalAnimationManager
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel

/**
 * 焦点变化时的选择效果（获取焦点或失去焦点）
 * 
 * @param selectedContentItem 选中的内容项
 * @param viewModel SpotlightViewModel 实例
 * @param imagePreloadJob 图片预加载任务
 * @param autoCycleJob 自动循环任务
 * @param movies 电影列表
 * @param context Android Context
 * @param autoCycle 是否自动循环
 * @param hasFocusFlow 焦点状态流
 * @param isAnimatingFlow 动画状态流
 * @param currentFocusId 当前焦点 ID（State）
 * @param detailsSource 详情来源（MutableState）
 * @param isInitializing 初始化状态标志
 * @param currentSlideIndex 当前幻灯片索引（MutableState）
 * @param isAnimating 动画状态标志
 * @param currentCycleTime 当前循环时间（State）
 * @param coroutineScope 协程作用域
 * @param animationJob 动画任务
 * @param textVisible 文本可见状态标志
 * @param imageVisible 图像可见状态标志
 * @return Unit
 */
fun spotlightSelectionEffect(
    selectedContentItem: ContentItem?,
    viewModel: SpotlightViewModel,
    imagePreloadJob: SpotlightImagePreloadJob,
    autoCycleJob: SpotlightAutoCycleJob,
    movies: List<Movie>,
    context: android.content.Context,
    autoCycle: Boolean,
    hasFocusFlow: MutableStateFlow<Boolean>,
    isAnimatingFlow: MutableStateFlow<Boolean>,
    currentFocusId: State<String?>,
    detailsSource: MutableState<String>,
    isInitializing: MutableState<Boolean>,
    currentSlideIndex: MutableState<Int>,
    isAnimating: MutableState<Boolean>,
    currentCycleTime: State<Long>,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    animationJob: SpotlightCarouselAnimationJob,
    textVisible: MutableState<Boolean>,
    imageVisible: MutableState<Boolean>
) {
    // 预取或停止自动循环（基于实际焦点）
    if (currentFocusId.value?.startsWith("content_row_") == true) {
        // 从内容行获取焦点：仅加载详情（基于选中项）
        detailsSource.value = "content_row"
        // With no selected item nothing is loaded, but the cancellations below still run.
        selectedContentItem?.let { selected ->
            viewModel.loadMovieDetailsWithCache(selected.id)
        }
        // Each cancellation has its own try block, so one failure does not stop the later ones
        // from running.
        try {
            UniversalAnimationManager.getInstance().cancelCarouselAnimations()
        } catch (_: Exception) { }
        try { imagePreloadJob.cancelPreloads() } catch (_: Exception) { }
        try { autoCycleJob.stopAutoCycle() } catch (_: Exception) { }
    } else if (currentFocusId.value == "spotlight_carousel") {
        try {
            // The requester is looked up by the same id as the focus; if it is not registered,
            // nothing is requested.
            TVFocusManager.getInstance().focusableManager.findFocusRequester("spotlight_carousel")?.apply {
                requestFocus()
            }
        } catch (_: Exception) { }
        // While isInitializing is true, neither preloading nor auto-cycling starts, though the
        // focus request above has already run.
        if (!isInitializing.value) {
            if (movies.isNotEmpty()) {
                val currentMovieCount = movies.size
                val targetSlideIndex = currentSlideIndex.value
                // Guards movies[currentSlideIndex.value]; for example, with 5 movies an index of 5
                // or -1 skips preloading.
                if (targetSlideIndex in 0 until currentMovieCount) {
                    try {
                        // The current slide loads first, then the next three.
                        imagePreloadJob.preloadImagesForMovie(
                            context = context,
                            currentMovie = movies[currentSlideIndex.value],
                            movies = movies,
                            currentIndex = currentSlideIndex.value,
                            preloadCount = 3
                        )
                    } catch (_: Exception) { }
                }
            }
            // Auto-cycle needs at least two movies and the autoCycle flag. The cycle time is read
            // once from currentCycleTime at this call. The next-slide action receives the same
            // scope, states, animationJob and movies list used here.
            if (movies.size > 1 && autoCycle) {
                val sessionCycleTime = currentCycleTime.value
                autoCycleJob.startAutoCycle(
                    cycleTimeSeconds = sessionCycleTime,
                    hasFocusFlow = hasFocusFlow,
                    isAnimatingFlow = isAnimatingFlow,
                    moviesCount = movies.size,
                    onNextSlide = SpotlightCarouselAction(coroutineScope, isAnimating, animationJob, movies, currentSlideIndex, textVisible, imageVisible, 1)
                )
            }
        }
    }
}
