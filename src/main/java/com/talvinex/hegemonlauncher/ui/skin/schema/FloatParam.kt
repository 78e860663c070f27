/*
 * Float parameter bounded to [min, max]: validate takes any Number, rejects non-numbers, NaN and
 * infinities with INVALID and the default, and clamps out-of-range values while logging CLAMPED.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema

class FloatParam @JvmOverloads constructor(
    key: String, group: String, labelKey: String,
    default: Float, val min: Float, val max: Float, val step: Float,
    val unit: FloatUnit = FloatUnit.NONE,
) : Param<Float>(key, group, labelKey, default) {
    init {
        require(min <= max) { "$key: min > max" }
        require(default in min..max) { "$key: valoarea implicită $default în afara [$min, $max]" }
        require(step > 0f) { "$key: step trebuie să fie pozitiv" }
    }

    override fun toStorage(value: Float): Any? = (value as Number).toFloat()

    override fun validate(value: Any?, path: String, log: IssueLog): Float {
        if (value == null) return default
        if (value !is Number) {
            log.addIssue(path, IssueKind.INVALID, "se aștepta un număr")
            return default
        }
        val v = value.toDouble()
        if (v.isNaN() || v.isInfinite()) {
            log.addIssue(path, IssueKind.INVALID, "număr nefinit")
            return default
        }
        // For range [0, 1], an input of 1.5 becomes 1.0 and logs CLAMPED; 0.5 passes with no
        // issue.
        val clamped = v.coerceIn(min.toDouble(), max.toDouble())
        // CLAMPED issues are warnings: the clamped value is still returned, not the default.
        if (clamped != v) log.addIssue(path, IssueKind.CLAMPED, "$v limitat la [$min, $max]")
        return clamped.toFloat()
    }
}
