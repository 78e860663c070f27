/*
 * Turns a list of resolved skin blocks into typed, immutable decoration effects. parseEffects
 * picks a subclass by the block's variant string and reads each parameter by key from the matching
 * EffectParams group. It converts numbers to Float and colour numbers to a Compose Color through
 * Long. For the border and both glow variants it also builds a Pulse from the same block with
 * parsePulse. Each subclass reports through isAnimated whether it changes over time, either from
 * its own fields or as a fixed answer.
 */
package com.talvinex.hegemonlauncher.ui.skin.effects

import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues

/**
 * Closed set of decoration effects built from resolved skin values. Each effect
 * is value-typed and immutable, so a `when` over the sealed hierarchy is
 * exhaustive without an `else`.
 */
sealed class SkinEffect {
    /**
     * Each subclass computes this in a getter rather than taking it as a constructor parameter, so
     * it is left out of data-class equals, hashCode and copy.
     */
    abstract val isAnimated: Boolean

    /** Outline around the bounds; optionally pulses. */
    data class Border(val widthDp: Float, val color: Color, val alpha: Float, val pulse: Pulse) : SkinEffect() {
        /**
         * Recomputed on every read from the pulse, so Border is animated exactly when its Pulse
         * says it is active.
         */
        override val isAnimated: Boolean get() = pulse.isActive
    }

    /** Glow ring inside the bounds; optionally pulses. */
    data class GlowInner(val radiusDp: Float, val color: Color, val alpha: Float, val pulse: Pulse) : SkinEffect() {
        /**
         * Same rule as Border: the answer comes entirely from the pulse, not from radius, colour
         * or alpha.
         */
        override val isAnimated: Boolean get() = pulse.isActive
    }

    /** Glow radiating outward from the edge; optionally pulses. */
    data class GlowOuter(
        val radiusDp: Float, val color: Color, val alpha: Float, val spreadDp: Float, val pulse: Pulse,
    ) : SkinEffect() {
        /**
         * Spread and radius have no effect on the answer; only the pulse decides.
         */
        override val isAnimated: Boolean get() = pulse.isActive
    }

    /** Drop shadow under the bounds; never animated. */
    data class Shadow(
        val offsetXDp: Float, val offsetYDp: Float, val radiusDp: Float, val color: Color, val alpha: Float,
    ) : SkinEffect() {
        /**
         * Fixed false, whatever offsets, radius or alpha the shadow carries.
         */
        override val isAnimated: Boolean get() = false
    }

    /**
     * Border blending two colours; animated only when [speedDegPerSecond] is non-zero.
     */
    data class GradientBorder(
        val widthDp: Float,
        val colorA: Color,
        val colorB: Color,
        val alpha: Float,
        val speedDegPerSecond: Float,
    ) : SkinEffect() {
        /**
         * Exact float comparison: a speed of -30 or 0.001 counts as animated, and only zero
         * (including -0f, which equals 0f) counts as static.
         */
        override val isAnimated: Boolean get() = speedDegPerSecond != 0f
    }

    /**
     * A single moving highlight band; always animated.
     */
    data class Shimmer(val angleDeg: Float, val periodSeconds: Float, val alpha: Float, val bandWidth: Float) : SkinEffect() {
        /**
         * Unconditionally true, even when period or alpha is zero.
         */
        override val isAnimated: Boolean get() = true
    }

    /**
     * Border that holds a width, colour, alpha, a length and a period in seconds, with no pulse.
     */
    data class SnakeBorder(
        val widthDp: Float, val color: Color, val alpha: Float, val length: Float, val periodSeconds: Float,
    ) : SkinEffect() {
        /**
         * Unconditional like Shimmer; the period value is not checked here.
         */
        override val isAnimated: Boolean get() = true
    }

    /**
     * Scale target carried in the effect list; never animated.
     */
    data class Scale(val to: Float) : SkinEffect() {
        /**
         * Fixed false for any target value.
         */
        override val isAnimated: Boolean get() = false
    }

    /**
     * Holds the parsing entry points so they can be called without an effect instance.
     */
    companion object {
        /** Builds effects from resolved blocks; blocks with a missing or unknown variant are skipped. */
        fun parseEffects(items: List<ResolvedValues>): ArrayList<SkinEffect> {
            // A new list is built on every call and handed to the caller as a mutable ArrayList;
            // empty input gives an empty list.
            val out = ArrayList<SkinEffect>()
            // Blocks are visited in order, so the output keeps the input order and keeps duplicate
            // effects.
            for (block in items) {
                // The match is exact and case-sensitive. Colours pass through Long into Compose
                // Color, which reads the value as 0xAARRGGBB, so 0xFF336699 is fully opaque. Alpha
                // and size values are copied without clamping. A required value that is null or
                // not a Number makes its cast throw, which aborts the whole call rather than
                // skipping just that block.
                val effect: SkinEffect? = when (block.variant) {
                    "border" -> Border(
                        widthDp = (block.get(EffectParams.Border.width) as Number).toFloat(),
                        color = Color((block.get(EffectParams.Border.color) as Number).toLong()),
                        alpha = (block.get(EffectParams.Border.alpha) as Number).toFloat(),
                        pulse = parsePulse(block),
                    )
                    "glowInner" -> GlowInner(
                        radiusDp = (block.get(EffectParams.GlowInner.radius) as Number).toFloat(),
                        color = Color((block.get(EffectParams.GlowInner.color) as Number).toLong()),
                        alpha = (block.get(EffectParams.GlowInner.alpha) as Number).toFloat(),
                        pulse = parsePulse(block),
                    )
                    "glowOuter" -> GlowOuter(
                        radiusDp = (block.get(EffectParams.GlowOuter.radius) as Number).toFloat(),
                        color = Color((block.get(EffectParams.GlowOuter.color) as Number).toLong()),
                        alpha = (block.get(EffectParams.GlowOuter.alpha) as Number).toFloat(),
                        spreadDp = (block.get(EffectParams.GlowOuter.spread) as Number).toFloat(),
                        pulse = parsePulse(block),
                    )
                    "shadow" -> Shadow(
                        offsetXDp = (block.get(EffectParams.Shadow.offsetX) as Number).toFloat(),
                        offsetYDp = (block.get(EffectParams.Shadow.offsetY) as Number).toFloat(),
                        radiusDp = (block.get(EffectParams.Shadow.radius) as Number).toFloat(),
                        color = Color((block.get(EffectParams.Shadow.color) as Number).toLong()),
                        alpha = (block.get(EffectParams.Shadow.alpha) as Number).toFloat(),
                    )
                    "gradientBorder" -> GradientBorder(
                        widthDp = (block.get(EffectParams.GradientBorder.width) as Number).toFloat(),
                        colorA = Color((block.get(EffectParams.GradientBorder.colorA) as Number).toLong()),
                        colorB = Color((block.get(EffectParams.GradientBorder.colorB) as Number).toLong()),
                        alpha = (block.get(EffectParams.GradientBorder.alpha) as Number).toFloat(),
                        speedDegPerSecond = (block.get(EffectParams.GradientBorder.speed) as Number).toFloat(),
                    )
                    "shimmer" -> Shimmer(
                        angleDeg = (block.get(EffectParams.Shimmer.angle) as Number).toFloat(),
                        periodSeconds = (block.get(EffectParams.Shimmer.period) as Number).toFloat(),
                        alpha = (block.get(EffectParams.Shimmer.alpha) as Number).toFloat(),
                        bandWidth = (block.get(EffectParams.Shimmer.band) as Number).toFloat(),
                    )
                    "snakeBorder" -> SnakeBorder(
                        widthDp = (block.get(EffectParams.SnakeBorder.width) as Number).toFloat(),
                        color = Color((block.get(EffectParams.SnakeBorder.color) as Number).toLong()),
                        alpha = (block.get(EffectParams.SnakeBorder.alpha) as Number).toFloat(),
                        length = (block.get(EffectParams.SnakeBorder.length) as Number).toFloat(),
                        periodSeconds = (block.get(EffectParams.SnakeBorder.period) as Number).toFloat(),
                    )
                    "scale" -> Scale(
                        to = (block.get(EffectParams.Scale.to) as Number).toFloat(),
                    )
                    else -> null
                }
                // Null only comes from the else branch, so the result has at most as many entries
                // as the input.
                if (effect != null) out.add(effect)
            }
            return out
        }

        /**
         * The three arguments are read from the pulseAlpha, pulseRadius and pulsePeriod keys in
         * that order. Border has no pulse radius key, so it passes 0f: a border block with
         * pulseAlpha 0.4 and pulsePeriod 2 gives Pulse(0.4f, 0f, 2f). Other variants get Pulse(0f,
         * 0f, 1f). parseEffects calls this only for the three variants handled above, so it never
         * reaches that default.
         */
        fun parsePulse(block: ResolvedValues): Pulse = when (block.variant) {
            "border" -> Pulse(
                (block.get(EffectParams.Border.pulseAlpha) as Number).toFloat(),
                0f,
                (block.get(EffectParams.Border.pulsePeriod) as Number).toFloat(),
            )
            "glowInner" -> Pulse(
                (block.get(EffectParams.GlowInner.pulseAlpha) as Number).toFloat(),
                (block.get(EffectParams.GlowInner.pulseRadius) as Number).toFloat(),
                (block.get(EffectParams.GlowInner.pulsePeriod) as Number).toFloat(),
            )
            "glowOuter" -> Pulse(
                (block.get(EffectParams.GlowOuter.pulseAlpha) as Number).toFloat(),
                (block.get(EffectParams.GlowOuter.pulseRadius) as Number).toFloat(),
                (block.get(EffectParams.GlowOuter.pulsePeriod) as Number).toFloat(),
            )
            else -> Pulse(
                0f,
                0f,
                1f,
            )
        }
    }
}
