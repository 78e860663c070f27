/*
 * Zooms and shifts a graphics layer so that at focus progress 0 it covers the home panel at panel
 * height, and at progress 1 it sits unscaled and untranslated.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import com.talvinex.hegemonlauncher.ui.components.spotlight.SubjectFocus
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

class SubjectFocusGraphicsBlock(
    val focusEnabled: Boolean,
    val focusProgress: Animatable<Float, *>,
    val focusBias: Float,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        val rect = HomeLayoutMode.panelRect
        if (!focusEnabled || rect == null) return
        val panelH = rect.bottom - rect.top
        if (panelH <= 0f || graphicsLayer.size.height <= 0f) return
        val progress = focusProgress.value
        val panelW = rect.right - rect.left
        val zoomW = SubjectFocus.zoomFraction(panelW / panelH)
        val fill = zoomW >= 1f
        // Maps focusBias to the range -1..1 across the room left for the zoom window. For example,
        // zoomW 0.5 and bias 0.6 give center 0.35, then 0.35/0.5 = 0.7, and the result is 0.4. The
        // fill case skips dividing by zero.
        val bias = if (!fill) (run {
            val center = focusBias - zoomW / 2f
            center.coerceIn(0f, 1f - zoomW) / (1f - zoomW) * 2f - 1f
        }) else 0f
        val fillScale = panelH / graphicsLayer.size.height
        graphicsLayer.transformOrigin = TransformOrigin(0f, 0f)
        graphicsLayer.scaleX = fillScale + (1f - fillScale) * progress
        graphicsLayer.scaleY = graphicsLayer.scaleX
        val s = 1f - progress
        // A frame 16/9 of the panel height wide overhangs the panel. Bias -1 aligns the left edges
        // and 1 the right edges. With panelH 900, panelW 1200 and bias 0, the frame starts at
        // left-200.
        graphicsLayer.translationX = (rect.left - (1f + bias) * (panelH * (16f / 9f) - panelW) / 2f) * s
        graphicsLayer.translationY = rect.top * s
    }
}
