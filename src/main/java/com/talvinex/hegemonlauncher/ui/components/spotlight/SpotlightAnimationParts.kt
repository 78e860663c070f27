package com.talvinex.hegemonlauncher.ui.components.spotlight

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.random.Random

// Tuple5 is a Java class, so the Ken Burns tier is destructured through these.
internal operator fun Tuple5.component1() = startScale
internal operator fun Tuple5.component2() = endScale
internal operator fun Tuple5.component3() = maxTxDp
internal operator fun Tuple5.component4() = maxTyDp
internal operator fun Tuple5.component5() = enableKen

/** The star's packed color long as a Color. */
internal val TwinkleStar.tint: Color get() = Color(color.toULong())

/**
 * Film grain: [density] light and dark specks at positions drawn from [seed], so a new seed moves
 * the noise.
 */
internal fun DrawScope.drawGrain(opacity: Float, seed: Int, density: Int) {
    val random = Random(seed)
    val specks = List(density) { Offset(random.nextFloat() * size.width, random.nextFloat() * size.height) }
    val alpha = opacity.coerceIn(0f, 1f)
    drawPoints(specks.filterIndexed { i, _ -> i % 2 == 0 }, PointMode.Points, Color.White.copy(alpha = alpha), strokeWidth = 1.5f)
    drawPoints(specks.filterIndexed { i, _ -> i % 2 == 1 }, PointMode.Points, Color.Black.copy(alpha = alpha), strokeWidth = 1.5f)
}
