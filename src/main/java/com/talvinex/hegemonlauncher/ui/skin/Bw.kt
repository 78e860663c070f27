package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Border widths of the current skin (metrics w1 to w3, already scaled by the skin's border
 * scale). Each read follows a skin change.
 */
object Bw {
    private val m: SkinMetrics get() = SkinHolder.currentMetrics

    val thin: Dp get() = m.w1.dp
    val regular: Dp get() = m.w2.dp
    val standard: Dp get() = m.w2.dp
    val panel: Dp get() = m.w1.dp
    val focus: Dp get() = m.w3.dp
    val focusBorder: Dp get() = m.w3.dp
    /** Default stroke width as a plain number of dp (metrics w1). */
    val strokeDef: Float get() = m.w1
}
