/*
 * Static wrappers over Kotlin's coerceIn, coerceAtLeast, coerceAtMost and until, callable from
 * Java.
 */
package app.util

/**
 * Range helpers: clamping to bounds and half-open int ranges.
 */
object FloatClamp {
    /**
     * coerceIn throws IllegalArgumentException when min is greater than max.
     */
    @JvmStatic fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
    @JvmStatic fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)
    @JvmStatic fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
    @JvmStatic fun atLeast(value: Float, min: Float): Float = value.coerceAtLeast(min)
    @JvmStatic fun atMost(value: Float, max: Float): Float = value.coerceAtMost(max)
    /**
     * The end is excluded: until(2, 5) covers 2, 3 and 4, and until(5, 5) is empty.
     */
    @JvmStatic fun until(start: Int, end: Int): IntRange = start until end
}
