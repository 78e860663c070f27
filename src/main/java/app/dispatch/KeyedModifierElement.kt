/*
 * Describes a modifier element identified only by its key, which g copies onto a new C.o0_2 node
 * and h onto an existing one.
 */
package app.dispatch

internal class KeyedModifierElement(val key: C.k0_2) : S0.Z() {

    override fun equals(other: Any?): Boolean {
        // There is no identity shortcut, but two instances with equal keys still compare equal, as
        // does an instance with itself.
        val element = other as? KeyedModifierElement ?: return false
        return key == element.key
    }

    override fun g(): s0.q_2 = C.o0_2().apply { I = key }

    override fun h(node: s0.q_2) {
        (node as C.o0_2).I = key
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }
}
