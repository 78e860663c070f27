package com.talvinex.hegemonlauncher.ui.components.focusoverlay

import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 焦点覆盖层动画逻辑。
 *
 * 负责位置/大小补间、shape morph 动画以及焦点状态过渡管理。
 */

/** 焦点飞行动画时长（毫秒） */
private const val FLY_DURATION_MS = 300
/** shape morph 动画时长（毫秒） */
private const val MORPH_DURATION_MS = 450
/** 动画稳定化防抖延迟（毫秒） */
private const val SETTLE_DEBOUNCE_MS = 50L

/** 调试日志标签 */
private const val TAG = "FocusOverlayAnimation"

/**
 * 执行从 overlayState 到 animatedState 的过渡动画。
 *
 * 委托给 [AnimatedOverlayState.animateTo]，传入三组弹簧动画规格：
 * - dampingRatio=0.75f, stiffness=200f
 * - dampingRatio=1.0f, stiffness=1500f（两组）
 *
 * @param targetState 目标覆盖层状态（新的目标值）
 * @param animatedState 动画状态容器
 */
internal suspend fun animateToTargetState(
    targetState: OverlayState,
    animatedState: AnimatedOverlayState
) {
    // 仅在焦点 ID 与大小有效时执行动画
    if (targetState.focusId.isNotEmpty() &&
        targetState.size.width > 0 && targetState.size.height > 0
    ) {
        animatedState.animateTo(
            targetState.position,
            targetState.size,
            targetState.shape,
            targetState.previousShape,
            // damping=0.75, stiffness=200
            spring(dampingRatio = 0.75f, stiffness = 200f),
            // damping=1.0, stiffness=1500
            spring(dampingRatio = 1.0f, stiffness = 1500f),
            spring(dampingRatio = 1.0f, stiffness = 1500f)
        )
    }
}

/** Remembers the animated overlay state and runs the focus transition for each new [overlayState]. */
@Composable
internal fun rememberAnimatedOverlayStateWithJobs(overlayState: OverlayState): AnimatedOverlayState {
    val animatedState = remember { AnimatedOverlayState() }
    LaunchedEffect(overlayState) { animateFocusTransition(overlayState, animatedState) }
    return animatedState
}

/**
 * 焦点化当前元素，将 OS 焦点同步到应用焦点管理器。
 *
 * @param currentFocusId 当前焦点元素 ID 的 State
 */
internal fun focusCurrentElement(currentFocusId: State<String?>) {
    // A null id leaves the manager's focus untouched.
    currentFocusId.value?.let {
        FocusOverlayManager.getInstance().focusElement(it)
    }
}

// ── animateFocusTransition 拆分 ────────────────────────

/**
 * 位置和大小同时补间动画（300ms）。
 *
 * @param animatedState 动画状态容器
 * @param pos 目标位置
 * @param size 目标大小
 */
private suspend fun animatePositionAndSize(
    animatedState: AnimatedOverlayState,
    pos: IntOffset,
    size: IntSize
) {
    // Returns only after both tweens finish, or both are cancelled together.
    kotlinx.coroutines.coroutineScope {
        launch { animatedState.positionAnimatable.animateTo(pos, tween(FLY_DURATION_MS)) }
        launch { animatedState.sizeAnimatable.animateTo(size, tween(FLY_DURATION_MS)) }
    }
}

/**
 * shapeProgress 补间动画（0 → 1，300ms）。
 *
 * @param animatedState 动画状态容器
 */
private suspend fun animateShapeProgress(animatedState: AnimatedOverlayState) {
    // Restarting at 0 makes the morph begin from previousShape, even if an earlier morph stopped
    // mid-way.
    animatedState.shapeProgressAnimatable.snapTo(0f)
    animatedState.shapeProgressAnimatable.animateTo(1f, tween(FLY_DURATION_MS))
}

/**
 * 从 overlayState 执行动画过渡到目标焦点。
 *
 * 分为两条路径：
 * 1. 已有 settledFocusId：shape 进度从 0 补间到 1，同时位置/大小跟随 manager 中
 *    该焦点的最新目标值补间；补间与 shape 动画结束并防抖后写 settledFocusId。
 * 2. 否则（首次焦点）：直接 snap 到目标位置、大小和 shape，并写 settledFocusId。
 *
 * @param targetState 目标覆盖层状态
 * @param animatedState 动画状态容器
 */
internal suspend fun animateFocusTransition(targetState: OverlayState, animatedState: AnimatedOverlayState) {
    val targetFocusId = targetState.focusId
    // An empty id or a zero size changes nothing, including animationTargetFocusId.
    if (targetFocusId.isEmpty() || targetState.size.width <= 0 || targetState.size.height <= 0) return

    // 记录意图目标（正在追哪个 focusId）
    animatedState.animationTargetFocusId = targetFocusId

    val alreadySettled = animatedState.settledFocusId

    if (alreadySettled != null) {
        // 从已稳定的焦点飞向新焦点
        animatedState.previousShape = animatedState.currentShape
        animatedState.currentShape = targetState.shape
        // 只跟随目标焦点的有效位置/大小更新
        val targetFlow = FocusOverlayManager.getInstance().overlayState
            .filter { it.focusId == targetFocusId && it.size.width > 0 && it.size.height > 0 }
            .map { it.position to it.size }
            .distinctUntilChanged()
        coroutineScope {
            val shapeJob = launch { animateShapeProgress(animatedState) }
            val settled = CompletableDeferred<Unit>()
            val flyJob = launch {
                // 目标更新时取消上一次补间，重新飞向最新值
                targetFlow.collectLatest { (pos, size) ->
                    animatePositionAndSize(animatedState, pos, size)
                    // Settling also waits for the shape morph. A new target during the tween, this
                    // join or the debounce cancels the block and restarts the wait. For example, a
                    // 300 ms fly plus a 50 ms debounce means about 350 ms at least.
                    shapeJob.join()
                    delay(SETTLE_DEBOUNCE_MS)
                    // Only the first completion releases await; later ones are ignored.
                    settled.complete(Unit)
                }
            }
            // If this coroutine is cancelled before settling, settledFocusId keeps the old focus,
            // so the next call flies from it again.
            settled.await()
            animatedState.settledFocusId = targetFocusId
            // The filtered flow never completes, so collectLatest would run forever; cancelling
            // here is what lets coroutineScope return.
            flyJob.cancel()
        }
        return
    }

    // 首次焦点：直接瞬移到目标位置，不执行飞行动画
    animatedState.previousShape = targetState.shape
    animatedState.currentShape = targetState.shape
    animatedState.positionAnimatable.snapTo(targetState.position)
    animatedState.sizeAnimatable.snapTo(targetState.size)
    // Progress 1 with equal previous and current shapes leaves no morph pending.
    animatedState.shapeProgressAnimatable.snapTo(1f)
    // 标记 settled
    animatedState.settledFocusId = targetFocusId
}
