package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Scrolls to [pendingScrollIndex] when it is set.
 *
 * Waits until the grid has a viewport with width and height > 0, waits a further 40 ms for
 * RESTORE requests, then scrolls so that the row holding the target sits in the middle of
 * the viewport. Requests written while scrolling are handled in turn.
 *
 * Only re-runs when pendingScrollIndex is written externally (not by our own reset).
 */
suspend fun scrollToPendingIndex(
    visibleApps: List<AppInfo>,
    rowSize: Int,
    gridState: LazyGridState,
    pendingScrollIndex: MutableState<Int?>,
    pendingScrollReason: MutableState<String?>,
) {
    try {
        // Pop the first pending request.  If null, nothing to do — return without suspending.
        val firstIndex =
            pendingScrollIndex.value
                ?: return
        var scrollIndex = firstIndex
        val firstReason = pendingScrollReason.value
        // Cleared before suspending, so a write made during the wait counts as a new request.
        pendingScrollIndex.value = null

        // Wait for real layout metrics (width/height > 0) before computing scroll targets.
        snapshotFlow {
            gridState.layoutInfo.viewportSize.width to gridState.layoutInfo.viewportSize.height
        }.filter { (w, h) -> w > 0 && h > 0 }.first()

        if (firstReason == "RESTORE") delay(40)

        while (true) {
            // With an empty list the range 0..-1 is invalid, so coerceIn throws and the catch
            // below logs it.
            val safeIndex = scrollIndex.coerceIn(0, visibleApps.size - 1)
            // Example: rowSize 4, index 10 → row start 8.
            val targetRowStart = (safeIndex / rowSize) * rowSize
            val targetIndex = targetRowStart.coerceIn(0, visibleApps.size - 1)

            // Center the target row in the viewport, using the last visible item's height as the row height.
            val info = gridState.layoutInfo
            val items = info.visibleItemsInfo
            val vpH = info.viewportSize.height
            val rowHeight = items.lastOrNull()?.size?.height ?: 0
            // Example: viewport 1000 px, row 200 px → offset 400, so the row's top sits 400 px
            // down.
            val centeredOffset = if (rowHeight > 0) (vpH - rowHeight) / 2 else 0

            AppLogger.d(
                OVERLAY_TAG,
                "Scroll target: index=$scrollIndex safe=$safeIndex targetRowStart=$targetRowStart targetIndex=$targetIndex vpH=$vpH rowHeight=$rowHeight centered=$centeredOffset",
            )
            gridState.scrollToItem(targetIndex, -centeredOffset)

            // Handle a request that was written while scrolling.
            scrollIndex = pendingScrollIndex.value ?: break
            val reason = pendingScrollReason.value
            pendingScrollIndex.value = null

            snapshotFlow {
                gridState.layoutInfo.viewportSize.width to gridState.layoutInfo.viewportSize.height
            }.filter { (w, h) -> w > 0 && h > 0 }.first()
            if (reason == "RESTORE") delay(40)
        }
    } catch (e: CancellationException) {
        // Cancellation ends quietly instead of being logged as a failure.
        return
    } catch (e: Exception) {
        AppLogger.e(OVERLAY_TAG, "Scroll failed during processing: ${e.message}")
    }
}
