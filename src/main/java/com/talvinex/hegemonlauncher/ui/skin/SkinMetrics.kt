/*
 * Builds the skin's shared corner shapes, border widths and elevations from one ResolvedValues
 * snapshot at construction. Radii are grouped by slot size: r0 through r8 use the small scale, r10
 * through r16 the medium scale and r18 through r28 the large scale, each also multiplied by the
 * overall shape scale before becoming dp. Border widths take only the border scale and stay plain
 * Floats. Elevations and the percent shape are used as given.
 */
package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues
import kotlin.math.roundToInt

/**
 * The resolved shared geometry for the active skin.
 *
 * Corner radii are scaled by the shape scale and the scale of their size group
 * (small, medium, large); border widths are scaled by the border scale.
 */
class SkinMetrics internal constructor(v: ResolvedValues) {
    /**
     * These five scales are declared first because the public initializers below read them. If
     * they were moved after the shapes, those initializers would read 0f and every radius would
     * collapse to zero.
     */
    private val shapeScale: Float = v[SkinParams.shapeScale]
    private val smallScale: Float = v[SkinParams.shapeSmallScale]
    private val mediumScale: Float = v[SkinParams.shapeMediumScale]
    private val largeScale: Float = v[SkinParams.shapeLargeScale]
    private val borderScale: Float = v[SkinParams.borderScale]
    /**
     * For example, a slot value of 8 with shapeScale 1.5 and smallScale 0.5 gives 8 × 1.5 × 0.5 =
     * 6 dp on all four corners.
     */
    val r0: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius0] * shapeScale * smallScale).dp)
    val r3: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius3] * shapeScale * smallScale).dp)
    val r4: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius4] * shapeScale * smallScale).dp)
    val r6: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius6] * shapeScale * smallScale).dp)
    val r8: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius8] * shapeScale * smallScale).dp)
    /**
     * From here through r16 the medium scale replaces the small one, so changing mediumScale
     * leaves r0–r8 and r18–r28 untouched.
     */
    val r10: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius10] * shapeScale * mediumScale).dp)
    val r12: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius12] * shapeScale * mediumScale).dp)
    val r14: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius14] * shapeScale * mediumScale).dp)
    val r16: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius16] * shapeScale * mediumScale).dp)
    /**
     * r18 through r28 share the large scale.
     */
    val r18: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius18] * shapeScale * largeScale).dp)
    val r20: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius20] * shapeScale * largeScale).dp)
    val r22: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius22] * shapeScale * largeScale).dp)
    val r24: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius24] * shapeScale * largeScale).dp)
    val r28: RoundedCornerShape = RoundedCornerShape((v[MetricSlots.radius28] * shapeScale * largeScale).dp)
    // Percent-based shape; not affected by the shape scales.
    val p50: RoundedCornerShape = RoundedCornerShape(v[MetricSlots.shapePercent50].roundToInt())
    /**
     * Widths are kept as Float rather than Dp. For example, a base of 2 with borderScale 0.5 gives
     * 1f.
     */
    val w1: Float = v[MetricSlots.borderWidth1] * borderScale
    val w2: Float = v[MetricSlots.borderWidth2] * borderScale
    val w3: Float = v[MetricSlots.borderWidth3] * borderScale
    /**
     * Elevations take no scale at all, so the shape and border scales never change them.
     */
    val e0: Float = v[MetricSlots.elevation0]
    val e4: Float = v[MetricSlots.elevation4]
    val e12: Float = v[MetricSlots.elevation12]
}
