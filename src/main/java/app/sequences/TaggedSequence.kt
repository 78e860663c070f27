package app.sequences

import G6.j3_2

// What the sequence reads from depends on kind: 0 a block, 1 an iterator, 2 a string, 3 an array, otherwise an iterable.
class TaggedSequence<T>(val kind: Int, val source: Any?) : Sequence<T> {

	constructor(block: (Any?, Any?) -> Any?) : this(0, block as t9.h)

	@Suppress("UNCHECKED_CAST")
	override fun iterator(): Iterator<T> {
		return when (kind) {
			0 -> j3_2.a((source as t9.h) as (Any?, Any?) -> Any?) as Iterator<T>
			// The same stored iterator is returned every time, so a second pass resumes where the
			// first stopped.
			1 -> source as Iterator<T>
			2 -> K9.i_2(source as String) as Iterator<T>
			3 -> (source as Array<T>).iterator()
			else -> (source as Iterable<T>).iterator()
		}
	}
}
