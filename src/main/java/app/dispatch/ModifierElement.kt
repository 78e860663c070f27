/*
 * Carries a state, an enabled flag and a change callback into a C.H0_2 node: g builds a fresh node
 * from the three fields, and h copies the same fields onto an existing node. Equality compares
 * state by identity, plus enabled and key, but ignores onChange.
 */
package app.dispatch

internal class ModifierElement(
    @JvmField val state: C.G_2,
    @JvmField val enabled: Boolean,
    @JvmField val onChange: (Any?, Any?) -> Any?,
    @JvmField val key: Any,
) : S0.Z() {

    override fun g(): s0.q_2 = C.H0_2().apply {
        this.I = this@ModifierElement.state
        this.J = this@ModifierElement.enabled
        this.K = this@ModifierElement.onChange
    }

    override fun h(node: s0.q_2) {
        val target = node as C.H0_2
        target.I = state
        target.J = enabled
        target.K = onChange
    }

    override fun hashCode() = (state.hashCode() * 31 + enabled.hashCode()) * 31 + key.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class comparison means a subclass instance never equals this one.
        if (other == null || ModifierElement::class.java != other.javaClass) return false
        return state === (other as ModifierElement).state &&
            enabled == other.enabled &&
            key == other.key
    }
}
