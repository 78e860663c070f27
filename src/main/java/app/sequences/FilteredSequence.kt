package app.sequences

class FilteredSequence<T>(val source: Sequence<T>, val predicate: (T) -> Any?, val kind: Int) : Sequence<Any?> {

	override fun iterator(): Iterator<Any?> {
		// Every kind other than 0, not only 1, takes the second path.
		return when (kind) {
			0 -> J9.h(this)
			else -> J9.s_2(this)
		}
	}
}
