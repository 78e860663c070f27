package app.sequences


// What the sequence reads from depends on kind: 0 a block, 1 an iterator, 2 a string, 3 an array, otherwise an iterable.
class TaggedSequence<T>(val kind: Int, val source: Any?) : Sequence<T> {

	constructor(block: (Any?, Any?) -> Any?) : this(0, block)

	@Suppress("UNCHECKED_CAST")
	override fun iterator(): Iterator<T> {
		return when (kind) {
			0 -> iterator(source as suspend SequenceScope<T>.() -> Unit)
			// The same stored iterator is returned every time, so a second pass resumes where the
			// first stopped.
			1 -> source as Iterator<T>
			2 -> (source as String).iterator() as Iterator<T>
			3 -> (source as Array<T>).iterator()
			else -> (source as Iterable<T>).iterator()
		}
	}
}
