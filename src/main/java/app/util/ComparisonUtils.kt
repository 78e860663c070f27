package app.util

/**
 * Null-safe natural-order comparison, as sorting comparators use it (nulls first).
 */
object ComparisonUtils {
    @JvmStatic
    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)
}
