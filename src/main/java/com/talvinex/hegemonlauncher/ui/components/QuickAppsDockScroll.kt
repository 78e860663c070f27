package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.AppInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlin.math.abs

internal suspend fun scrollToFocusedApp(
    isVisible: Boolean,
    visibleQuickApps: List<AppInfo>,
    lazyListState: LazyListState,
    quickAppsScrollSpec: AnimationSpec<Float>,
    lastFocusedAppIndex: MutableState<Int>,
    initiallyCentered: MutableState<Boolean>,
) {
    // Returning here leaves initiallyCentered untouched, so the next visible, non-empty call still
    // counts as first entry.
    if (!isVisible || visibleQuickApps.isEmpty()) return

    // Clamps an index left over from a longer list, e.g. index 7 with five apps becomes 4.
    val targetIndex = lastFocusedAppIndex.value.coerceAtMost(visibleQuickApps.lastIndex)
    // If anything throws before the last step, initiallyCentered stays false and the next call
    // jumps without animating again.
    try {
        val firstCompositionForThisQuickAppsEpoch = !initiallyCentered.value

        // On first entry, give the row time to compose and measure before centering.
        if (firstCompositionForThisQuickAppsEpoch) {
            delay(150)
        }

        // Bring the target item into composition if it isn't laid out yet.
        var targetItemInfo = lazyListState.layoutInfo.visibleItemsInfo
            .firstOrNull { it.index == targetIndex }
        if (targetItemInfo == null) {
            lazyListState.scrollToItem(targetIndex)
            // The layout is read again because the scrollToItem call changes which items are
            // visible.
            targetItemInfo = lazyListState.layoutInfo.visibleItemsInfo
                .firstOrNull { it.index == targetIndex }
        }
        if (targetItemInfo != null) {
            // Center the target in the viewport; jump on first entry, animate afterwards.
            val layoutInfo = lazyListState.layoutInfo
            val viewportCenter =
                (layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset) / 2f + layoutInfo.viewportStartOffset
            // The gap between the item center and the viewport center. With offset 300, size 100
            // and viewport 0..1000, the delta is 350 - 500 = -150.
            val delta = targetItemInfo.size / 2f + targetItemInfo.offset - viewportCenter
            // Gaps of a pixel or less are skipped so the row does not keep re-scrolling.
            if (abs(delta) > 1f) {
                if (firstCompositionForThisQuickAppsEpoch) {
                    lazyListState.scrollBy(delta)
                } else {
                    lazyListState.animateScrollBy(
                        value = delta,
                        animationSpec = quickAppsScrollSpec,
                    )
                }
            }
        }

        // Only unlock the row after the scroll settles.
        initiallyCentered.value = true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Scrolling is best-effort; any failure is ignored.
    }
}
