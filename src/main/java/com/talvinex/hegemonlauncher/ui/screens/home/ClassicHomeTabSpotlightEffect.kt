package com.talvinex.hegemonlauncher.ui.screens.home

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
    // Vectors are set only when opening. On close, the values HomeLayoutMode already holds are
    // left unchanged.
    if (open) {
        val sw = edgeView.width.toFloat()
        val sh = edgeView.height.toFloat()

        HomeLayoutMode.setRowsVector(
            edgeRects[0]?.let { r -> EdgeExit.exitVector(r.left, r.top, r.right, r.bottom, sw, sh) }
                ?: EdgeVector.zero,
        )
        HomeLayoutMode.setInfoVector(
            HomeLayoutMode.infoRect?.let { r ->
                EdgeExit.exitVector(r.left, r.top, r.right, r.bottom, sw, sh)
            } ?: EdgeVector.zero,
        )
        // homeMenuHeight is in dp. For example, 56 at density 2.5 gives a 140 px band across the
        // top.
        val h = homeMenuHeight * edgeView.resources.displayMetrics.density
        HomeLayoutMode.setMenuVector(
            EdgeExit.exitVector(0f, 0f, sw, h, sw, sh),
        )
    }
    val targetDim = if (open) 1f else 0f
    val curve = u.A_2.a

    // Returns only after all three 840 ms animations, run in parallel, have finished.
    coroutineScope {
        launch { animateRowsVector(HomeLayoutMode, targetDim, open, 840, curve = curve) }
        launch { animateInfoVector(HomeLayoutMode, targetDim, open, 840, curve = curve) }
        launch { animateMenuVector(HomeLayoutMode, targetDim, open, 840, curve = curve) }
    }
}
