/*
 * Supplies a cross-axis position by passing the child's cachedSectionIndex.v and sectionSize to
 * alignment.a and returning that result. Equality compares alignment with ==, while hashCode
 * hashes only alignment.a.
 */
package app.dispatch

class VerticalCrossAxis(@JvmField val alignment: s0.i_2) : C.d_2() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerticalCrossAxis) return false
        return alignment == other.alignment
    }

    override fun hashCode(): Int = alignment.a.hashCode()

    override fun j(
        sectionSize: Int,
        measurerString: p1.n_2,
        cachedSectionIndex: Q0.e0_2,
        identityAttrs: Int,
    ): Int = alignment.a(cachedSectionIndex.v, sectionSize)

    override fun toString(): String {
        return "VerticalCrossAxisAlignment(vertical=$alignment)"
    }
}
