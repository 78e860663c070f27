/*
 * Compares modifier elements by alignment and flag, and copies those two values onto a C.o_2 node.
 * g creates a new node, while h updates an existing one in place.
 */
package app.dispatch

internal class FlagModifierElement(
    val alignment: s0.e_2,
    val flag: Boolean,
) : S0.Z() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val element = other as? FlagModifierElement ?: return false
        return alignment == element.alignment && flag == element.flag
    }

    override fun g(): s0.q_2 = C.o_2().apply { I = alignment; J = flag }

    override fun h(node: s0.q_2) {
        (node as C.o_2).run { I = alignment; J = flag }
    }

    override fun hashCode(): Int {
        // The hash is 31 times alignment's hash plus flag's hash, using the same two fields as
        // equals.
        return flag.hashCode() + alignment.hashCode() * 31
    }
}
