/*
 * Wraps a source sequence: kind 0 keeps elements whose predicate returns true, and any other kind
 * maps each element.
 */
package app.sequences

import kotlin.sequences.filter as stdFilter
import kotlin.sequences.map as stdMap

class FilteredSequence<T>(val source: Sequence<T>, val predicate: (T) -> Any?, val kind: Int) : Sequence<Any?> {

	override fun iterator(): Iterator<Any?> {
		return when (kind) {
			0 -> source.stdFilter { predicate(it) == true }.iterator()
			else -> source.stdMap(predicate).iterator()
		}
	}
}
