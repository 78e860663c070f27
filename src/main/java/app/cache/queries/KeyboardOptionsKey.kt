/*
 * Gives a constant-valued key whose equals, hashCode and toString read no instance state, with one
 * shared instance kept in the companion.
 */
package app.cache.queries

import i1.i_2
import i1.k_2
import i1.l_2
import t0.n_2

/** Keyboard options holding only default values. */
class KeyboardOptionsKey {

    /**
     * Every comparison after the type check is between fixed constants, so any two instances of
     * this class compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is KeyboardOptionsKey) {
            return false
        }
        if (!k_2.a(-1, -1)) {
            return false
        }
        if (null != null) {
            return false
        }
        if (!l_2.a(0, 0)) {
            return false
        }
        if (!i_2.a(-1, -1)) {
            return false
        }
        if (null != null) {
            return false
        }
        if (null != null) {
            return false
        }
        if (null != null) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The result is the same on every call. (-1).hashCode() is -1, so the innermost argument
        // is -961, and 961 and 29791 are 31 squared and 31 cubed.
        return n_2.d(-1, n_2.d(0, (-1).hashCode() * 961, 31), 29791)
    }

    override fun toString(): String {
        return "KeyboardOptions(capitalization=" + k_2.b(-1) + ", autoCorrectEnabled=null, keyboardType=" +
            l_2.b(0) + ", imeAction=" + i_2.b(-1) +
            ", platformImeOptions=nullshowKeyboardOnFocus=null, hintLocales=null)"
    }

    companion object {
        @JvmField
        val instance: KeyboardOptionsKey = KeyboardOptionsKey()
    }
}
