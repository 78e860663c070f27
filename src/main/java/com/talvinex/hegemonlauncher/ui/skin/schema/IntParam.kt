/*
 * Integer parameter bounded to [min, max]: validate accepts any Number, rejects non-numbers and
 * non-finite values with INVALID and the default, then clamps and rounds to the nearest Int.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema

import kotlin.math.roundToInt

class IntParam(
    key: String,
    group: String,
    labelKey: String,
    default: Int,
    val min: Int,
    val max: Int,
    val step: Int,
) : Param<Int>(key, group, labelKey, default) {
    init {
        require(min <= max) { "$key: min > max" }
        require(default in min..max) {
            "$key: valoarea implicită $default în afara [$min, $max]"
        }
        require(step > 0) { "$key: step trebuie să fie pozitiv" }
    }

    override fun toStorage(value: Int): Any? = (value as Number).toInt()

    override fun validate(value: Any?, path: String, log: IssueLog): Int {
        if (value == null) return default
        if (value !is Number) {
            log.addIssue(path, IssueKind.INVALID, "se aștepta un număr întreg")
            return default
        }
        val v = value.toDouble()
        if (v.isNaN() || v.isInfinite()) {
            log.addIssue(path, IssueKind.INVALID, "număr nefinit")
            return default
        }
        // Clamping happens before rounding, so the result stays in range; with [0, 10], 12.0 gives
        // 10 and 2.6 gives 3.
        val clamped = v.coerceIn(min.toDouble(), max.toDouble()).roundToInt()
        // Any change, whether from clamping or from dropping a fraction, logs CLAMPED; an exact
        // integer in range logs nothing.
        if (clamped.toDouble() != v) {
            log.addIssue(
                path,
                IssueKind.CLAMPED,
                "$v ajustat la $clamped (interval [$min, $max])",
            )
        }
        return clamped
    }
}
