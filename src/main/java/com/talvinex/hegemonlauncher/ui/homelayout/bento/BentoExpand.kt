/*
 * Supplies bento tiles with an expand fraction through a composition local. It also provides a Box
 * that scales its height and alpha by a fraction read during layout and drawing.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import kotlin.math.roundToInt

@JvmField
val expandFlag = 0

/** Expand fraction that stays at 0. */
val BentoNoExpand: State<Float> = mutableFloatStateOf(0f)
/**
 * Refers to the same state object as BentoNoExpand.
 */
val Collapsed: State<Float> = BentoNoExpand

/** Expand fraction provided to bento tiles; defaults to [BentoNoExpand]. */
val LocalBentoExpand: ProvidableCompositionLocal<State<Float>> =
    staticCompositionLocalOf { BentoNoExpand }

/** Box around [content] whose layout and alpha follow [fraction]. */
@Composable
fun BentoExpand(
    fraction: () -> Float,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The fraction is read only inside the layout and graphicsLayer lambdas, so its changes re-run
    // layout and drawing without recomposing.
    Box(
        modifier = modifier
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // With a measured height of 200 and a fraction of 0.5, the result is 100. A
                // fraction of 0 gives 0. The width stays unchanged.
                val height = (placeable.height * fraction()).roundToInt()
                layout(placeable.width, height) { placeable.place(0, 0) }
            }
            .graphicsLayer { alpha = fraction() },
    ) { content() }
}
