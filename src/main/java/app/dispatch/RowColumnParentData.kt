/*
 * Holds a weight, a fill flag and an optional cross-axis alignment, with equality, hashing and
 * text output based on those three values.
 */
package app.dispatch

class RowColumnParentData {
    var weight: Float = 0f
    var fill: Boolean = true
    var crossAxisAlignment: C.d_2? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RowColumnParentData) return false

        // compareTo treats NaN as equal to itself and 0.0f as different from -0.0f, so equals
        // follows those rules rather than ==.
        if (weight.compareTo(other.weight) != 0) return false
        if (fill != other.fill) return false
        if (crossAxisAlignment != other.crossAxisAlignment) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash mixes weight, fill and crossAxisAlignment, which are the fields equals
        // compares. A null alignment counts as 0.
        val result = g4.s_2.e(weight.hashCode() * 31, 31, fill)
        return (result + (crossAxisAlignment?.hashCode() ?: 0)) * 31
    }

    override fun toString(): String {
        // The flowLayoutData entry is always printed as null, because the class has no such field.
        return "RowColumnParentData(" +
            "weight=$weight, " +
            "fill=$fill, " +
            "crossAxisAlignment=$crossAxisAlignment, " +
            "flowLayoutData=null" +
            ")"
    }
}
