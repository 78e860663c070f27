/*
 * Does nothing unless spotlightSide is set. When the detail overlay opens, it first stores exit
 * vectors for the rows, info and menu panels on HomeLayoutMode. It then runs three panel
 * animations at once toward dim 1 (open) or 0 (closed). Closing reuses whatever vectors the last
 * open stored.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.animation.core.FastOutSlowInEasing
import android.view.View
import androidx.compose.ui.geometry.Rect
import com.talvinex.hegemonlauncher.ui.homelayout.EdgeExit
import com.talvinex.hegemonlauncher.ui.homelayout.EdgeVector
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.screens.homeMenuHeight
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun classicHomeTabSpotlightEffect(
    spotlightSide: Boolean,
    detailOverlayOpen: Boolean,
    edgeView: View,
    edgeRects: Array<Rect?>,
) {
    if (!spotlightSide) return
    val open = detailOverlayOpen
    if (open) {
        val sw = edgeView.width.toFloat()
        val sh = edgeView.height.toFloat()

        // A null rect at index 0 gives the zero vector instead of an exit vector.
        HomeLayoutMode.rowsVector = (
            edgeRects[0]?.let { r -> EdgeExit.exitVector(r.left, r.top, r.right, r.bottom, sw, sh) }
                ?: EdgeVector.getZERO()
        )
        HomeLayoutMode.infoVector = (
            HomeLayoutMode.infoRect?.let { r ->
                EdgeExit.exitVector(r.left, r.top, r.right, r.bottom, sw, sh)
            } ?: EdgeVector.getZERO()
        )
        // Converts the menu height from dp to pixels; at 56 dp and density 2.75, the menu rect
        // spans the full width from the top edge down to 154 px.
        val h = homeMenuHeight.value * edgeView.resources.displayMetrics.density
        HomeLayoutMode.menuVector = (
            EdgeExit.exitVector(0f, 0f, sw, h, sw, sh)
        )
    }
    val targetDim = if (open) 1f else 0f
    val curve = FastOutSlowInEasing

    // coroutineScope suspends the caller until all three launched animations finish.
    coroutineScope {
        launch { RowsPanelAnimation(HomeLayoutMode, targetDim, open, 840, curve).run() }
        launch { InfoPanelAnimation(HomeLayoutMode, targetDim, open, 840, curve).run() }
        launch { MenuPanelAnimation(HomeLayoutMode, targetDim, open, 840, curve).run() }
    }
}
